/*
 * Renders MainActivity with native graphics on a fixed 360 by 640 dp xhdpi screen, so the PNG
 * holds real pixels at 720 pixels wide. The decor view is drawn into a bitmap of its own laid-out
 * size. The visible texts of the screen, and of any dialog still showing, are then walked and
 * printed.
 */
package com.bririvan.videoplayer;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app here (not a test; run by the README's start command): launches MainActivity under
 * Robolectric, saves what its screen shows to target/screen.png and prints the texts of the screen
 * and of the dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Depth-first walk in child index order. It prints each TextView that is shown, meaning it and
     * all its ancestors are visible, and that has at least one character. Empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = UserSteps.startMain();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so it depends on startMain having laid the screen
        // out; a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so a target folder must already exist under the working directory or
        // the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen (saved to target/screen.png):");
        printTexts(screen);
        // The latest dialog can be one that was already dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }
}
