package com.bririvan.videoplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: runs the app's own steps as a user starts them and waits for what they start.
 */
final class Jobs {

    private Jobs() {
    }

    /** Starts the app from its launcher activity, with the storage permission already granted. */
    static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(MainActivity.class, new Intent());
    }

    /** Taps item position of MainActivity's list and gives the intent it starts. */
    static Intent tapMainItem(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listViewRegion);
        list.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits, running the main looper, until activity has started another one, and gives its intent. */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started by " + activity);
    }

    /** Waits, running the main looper, until the list holds count items. */
    static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(list.getAdapter());
    }

    /** Starts an activity as Android does, after creating the manifest's providers, which Robolectric leaves out. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out so that its cards are bound. */
    static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
    }
}
