package com.bririvan.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDao;
import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: runs the app's own steps as a user starts them and waits for what they start.
 */
final class UserSteps {

    private UserSteps() {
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
        return nextStarted(main);
    }

    /** The intent that activity started last, none of the ones before it. */
    static Intent nextStarted(Activity activity) {
        Intent last = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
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

    /** Waits, running the main looper, until done says so. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts an activity as Android does, after creating the manifest's providers, which Robolectric leaves out. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's favourites store, opened as the app opens it. */
    static FavoriteDao favorites() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries().build().favoriteDao();
    }

    static FavoriteList favorite(String videoID, String videoName, String favType) {
        FavoriteList favorite = new FavoriteList();
        favorite.setVideoID(videoID);
        favorite.setVideoName(videoName);
        favorite.setVideoSinger("Singer of " + videoName);
        favorite.setVideoImg("https://i.ytimg.com/vi/" + videoID + "/hqdefault.jpg");
        favorite.setFavType(favType);
        return favorite;
    }

    /** Presses a dialog's button and runs what it posts. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Lays the list out, after its pending changes, and gives the card at position. */
    static View card(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
