/*
 * Checks menu items and back handling on several screens. Home, or back from a list, starts
 * MainActivity. Back from a playlist finishes it, and exit asks before closing. Each screen takes
 * its language from the int extra M_LANG.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenMenusTest {

    @Test
    public void homeOpensTheMainListAndBackFromAListDoesToo() {
        SearchActivity search = UserSteps.start(SearchActivity.class, new Intent().putExtra("M_LANG", 0));
        shadowOf(search).clickMenuItem(R.id.menuItemHome);
        // nextStarted drains earlier intents and gives the last one, so only the intent from the
        // home item is compared.
        assertEquals(MainActivity.class.getName(), UserSteps.nextStarted(search).getComponent().getClassName());

        ChannelActivity channels = UserSteps.start(ChannelActivity.class,
                new Intent().putExtra("M_FAVTYPE", "channel").putExtra("M_LANG", 0));
        channels.onBackPressed();
        assertEquals(MainActivity.class.getName(), UserSteps.nextStarted(channels).getComponent().getClassName());
        // Back from the channel list starts MainActivity without finishing the list.
        assertFalse(channels.isFinishing());
    }

    @Test
    public void backFinishesThePlaylist() {
        SearchResult playlist = UserSteps.start(SearchResult.class, new Intent().putExtra("M_PLAYLISTID", "UUnone"));
        shadowOf(playlist).clickMenuItem(R.id.menuItemBack);
        // Only the back item is exercised here; the playlist's content is never checked.
        assertTrue(playlist.isFinishing());
    }

    @Test
    public void exitAsksAndYesClosesTheApp() {
        ShowFavouriteList videos = UserSteps.start(ShowFavouriteList.class,
                new Intent().putExtra("M_FAVTYPE", "video").putExtra("M_LANG", 0));
        shadowOf(videos).clickMenuItem(R.id.menuItemExit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit this APP?", UserSteps.title(dialog));
        UserSteps.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(videos.isFinishing());
    }

    @Test
    public void aScreenSpeaksTheLanguageItIsGiven() {
        // M_LANG 1 gives Chinese labels and exit title, and 3 the Japanese exit title. These match
        // the indexes MainActivityTest saves from the language list.
        CreateChannelActivity screen = UserSteps.start(CreateChannelActivity.class, new Intent().putExtra("M_LANG", 1));
        assertEquals("連結此頻道", ((Button) screen.findViewById(R.id.btnAdd)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.menuItemExit);
        assertEquals("離開APP？", UserSteps.title((AlertDialog) ShadowDialog.getLatestDialog()));

        ChannelActivity channels = UserSteps.start(ChannelActivity.class,
                new Intent().putExtra("M_FAVTYPE", "channel").putExtra("M_LANG", 3));
        shadowOf(channels).clickMenuItem(R.id.menuItemExit);
        assertEquals("このアプリを終了？", UserSteps.title((AlertDialog) ShadowDialog.getLatestDialog()));
    }
}
