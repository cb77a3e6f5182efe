/*
 * Robolectric tests of the favourites screens reached from the main list: item 0 for recommended
 * channels, 2 for favourite channels, 5 for favourite videos, and 8 for clearing the table. Each
 * test fills the table through UserSteps and opens a screen with the intent the tap returns. It
 * then checks the adapter shown, the card count, removal, and the intent a card starts.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void recommendedChannelsAreReplacedOnEachTapAndOpenTheirPlaylist() {
        MainActivity main = UserSteps.startMain();
        // Item 0 is tapped twice, yet the count stays at 7 searchchannel rows. So each tap
        // replaces the recommended channels instead of adding more.
        UserSteps.tapMainItem(main, 0);
        Intent channels = UserSteps.tapMainItem(main, 0);
        assertEquals(7, UserSteps.favorites().getFavoriteData("searchchannel").size());

        ChannelActivity activity = UserSteps.start(ChannelActivity.class, channels);
        RecyclerView list = activity.findViewById(R.id.recycler_view1);
        assertTrue(list.getAdapter() instanceof ChannelAdapter);
        assertEquals(7, list.getAdapter().getItemCount());
        // Card 1 of the recommended list is expected to be TED.
        TextView ted = UserSteps.card(list, 1).findViewById(R.id.favTextView);
        assertEquals("TED", ted.getText().toString());
        ted.performClick();
        Intent playlist = UserSteps.nextStarted(activity);
        assertEquals(SearchResult.class.getName(), playlist.getComponent().getClassName());
        assertEquals("UUAuUUnT6oDeKwE6v1NGQxug", playlist.getStringExtra("M_PLAYLISTID"));
    }

    @Test
    public void favouriteChannelsAreListedDeletedAndOpenTheirPlaylist() {
        UserSteps.favorites().addData(UserSteps.favorite("UUfirst", "First channel", "channel"));
        UserSteps.favorites().addData(UserSteps.favorite("UUsecond", "Second channel", "channel"));
        // The video row must not appear in the channel list, which is why the expected count is 2,
        // not 3.
        UserSteps.favorites().addData(UserSteps.favorite("vid01", "A video", "video"));
        ChannelActivity activity = UserSteps.start(ChannelActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 2));
        RecyclerView list = activity.findViewById(R.id.recycler_view1);
        assertTrue(list.getAdapter() instanceof FavChannelAdapter);
        assertEquals(2, list.getAdapter().getItemCount());

        View remove = UserSteps.card(list, 0).findViewById(R.id.favBtn);
        // The test taps favBtn twice before expecting the first row to be gone from both the list
        // and the table.
        remove.performClick();
        remove.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Second channel", UserSteps.favorites().getFavoriteData("channel").get(0).getVideoName());
        // A tap on the remaining card's image opens that channel's playlist.
        UserSteps.card(list, 0).findViewById(R.id.favImageView).performClick();
        assertEquals("UUsecond", UserSteps.nextStarted(activity).getStringExtra("M_PLAYLISTID"));
    }

    @Test
    public void favouriteVideosAreListedDeletedAndPlayed() {
        UserSteps.favorites().addData(UserSteps.favorite("vid01", "First video", "video"));
        UserSteps.favorites().addData(UserSteps.favorite("vid02", "Second video", "video"));
        ShowFavouriteList activity = UserSteps.start(ShowFavouriteList.class, UserSteps.tapMainItem(UserSteps.startMain(), 5));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // A tap on a video card's text plays that video, here the second one.
        UserSteps.card(list, 1).findViewById(R.id.favTextView).performClick();
        Intent player = UserSteps.nextStarted(activity);
        assertEquals(DefaultCustomUiActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid02", player.getStringExtra("M_VIDEOID"));

        // As with channels, the row is removed after two taps on favBtn, and vid02 stays.
        View remove = UserSteps.card(list, 0).findViewById(R.id.favBtn);
        remove.performClick();
        remove.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("vid02", UserSteps.favorites().getFavoriteData("video").get(0).getVideoID());
    }

    @Test
    public void withNoFavouritesTheEmptyTextShows() {
        ShowFavouriteList videos = UserSteps.start(ShowFavouriteList.class, UserSteps.tapMainItem(UserSteps.startMain(), 5));
        // With the table empty, the no-favourites text is shown in place of the list.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_favt_text).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.recycler_view).getVisibility());
        ChannelActivity channels = UserSteps.start(ChannelActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 2));
        assertEquals(View.VISIBLE, channels.findViewById(R.id.no_favt_text1).getVisibility());
    }

    @Test
    public void clearDatabaseEmptiesTheTableOnYesOnly() {
        UserSteps.favorites().addData(UserSteps.favorite("vid01", "A video", "video"));
        MainActivity main = UserSteps.startMain();
        UserSteps.tapMainItem(main, 8);
        // The negative button leaves the row; only the positive button empties the table.
        UserSteps.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, UserSteps.favorites().getFavoriteData("video").size());
        UserSteps.tapMainItem(main, 8);
        UserSteps.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, UserSteps.favorites().getFavoriteData("video").size());
    }
}
