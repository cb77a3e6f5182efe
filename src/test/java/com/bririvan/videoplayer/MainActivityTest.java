/*
 * Drives MainActivity and checks its language choice, menus and exit dialogs. The language is kept
 * as the int APP_LANG in the APP_RESULT preferences. The tests read it with a default of 4, so a 4
 * would mean nothing was saved. Several tests seed 0 first so that no first-start question
 * appears. Dialogs are reached through the latest one Robolectric saw, and items in dialog lists
 * are clicked by position.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric gives each test fresh preferences, so no language is saved unless a test writes
     * one.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APP_RESULT", Context.MODE_PRIVATE);
    }

    /**
     * Casts to the androidx AlertDialog; a latest dialog of another type would throw
     * ClassCastException.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startListsNineItemsInEnglishAsksForALanguageAndEmptiesTheFooter() {
        // Unlike UserSteps.startMain, this does not grant the storage permission first, so the
        // start requests it, as checked at the end.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.listViewRegion);
        // Nine entries; the first and last are checked in English because no language is saved
        // yet.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Recommended Channels", list.getAdapter().getItem(0));
        assertEquals("Clear Watch Videos DataBase", list.getAdapter().getItem(8));
        assertTrue(latestDialog().isShowing());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.footerLayout)).getChildCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startOfflineSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case the start reports with a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UserSteps.startMain();
        assertEquals("No Internet Connection Detected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingChineseSavesItClosesTheAppAndTheNextStartIsChinese() {
        MainActivity first = UserSteps.startMain();
        // Clicks position 1 of the language list; the saved value below shows position 1 is stored
        // as language 1.
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, prefs().getInt("APP_LANG", 4));
        // Choosing finishes the activity, so the saved language takes effect only at the next
        // start.
        assertTrue(first.isFinishing());

        MainActivity next = UserSteps.startMain();
        ListView list = next.findViewById(R.id.listViewRegion);
        // The second start reads language 1 and shows Chinese text without asking again.
        assertEquals("推薦的頻道", list.getAdapter().getItem(0));
        shadowOf(next).clickMenuItem(R.id.menuItemAbout);
        assertEquals("關於這個APP...", UserSteps.title(latestDialog()));
    }

    @Test
    public void cancellingTheFirstDialogSavesEnglishAndItIsNotAskedAgain() {
        UserSteps.startMain();
        AlertDialog languages = latestDialog();
        // The negative button still saves 0, so getInt gives 0 rather than the default 4.
        UserSteps.press(languages, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, prefs().getInt("APP_LANG", 4));
        UserSteps.startMain();
        // The same dialog object is still the latest, which shows the second start opened no new
        // one.
        assertEquals(languages, latestDialog());
    }

    @Test
    public void switchingLanguageFromTheMenuSavesTheNewOneAndClosesTheApp() {
        prefs().edit().putInt("APP_LANG", 0).commit();
        MainActivity activity = UserSteps.startMain();
        shadowOf(activity).clickMenuItem(R.id.menuItemLang);
        // Picking position 0 while 0 is already saved keeps the app open; picking 3 afterwards
        // saves 3 and finishes it.
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.menuItemLang);
        latestDialog().getListView().performItemClick(null, 3, 3);
        assertEquals(3, prefs().getInt("APP_LANG", 4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsItsTextAndExitOrBackAsksBeforeClosing() {
        prefs().edit().putInt("APP_LANG", 0).commit();
        MainActivity activity = UserSteps.startMain();
        shadowOf(activity).clickMenuItem(R.id.menuItemAbout);
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Watch Videos, Learn Foreign Languages"));

        shadowOf(activity).clickMenuItem(R.id.menuItemExit);
        // Declining the exit question leaves the activity running; back then asks the same
        // question.
        UserSteps.press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("Quit this APP?", UserSteps.title(latestDialog()));
        UserSteps.press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataActivityShowsItsThreeExtras() {
        // Each extra lands in its own text field, in the order M_VID, M_JPG, M_TITLE.
        Intent intent = new Intent().putExtra("M_VID", "vid01").putExtra("M_JPG", "https://img/vid01.jpg")
                .putExtra("M_TITLE", "A title");
        DataActivity data = UserSteps.start(DataActivity.class, intent);
        assertEquals("vid01", ((TextView) data.findViewById(R.id.edtText)).getText().toString());
        assertEquals("https://img/vid01.jpg", ((TextView) data.findViewById(R.id.edtText1)).getText().toString());
        assertEquals("A title", ((TextView) data.findViewById(R.id.edtText2)).getText().toString());
    }
}
