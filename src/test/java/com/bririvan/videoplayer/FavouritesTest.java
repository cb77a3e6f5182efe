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
        MainActivity main = Jobs.startMain();
        Jobs.tapMainItem(main, 0);
        Intent channels = Jobs.tapMainItem(main, 0);
        assertEquals(7, Jobs.favorites().getFavoriteData("searchchannel").size());

        ChannelActivity activity = Jobs.start(ChannelActivity.class, channels);
        RecyclerView list = activity.findViewById(R.id.recycler_view1);
        assertTrue(list.getAdapter() instanceof ChannelAdapter);
        assertEquals(7, list.getAdapter().getItemCount());
        TextView ted = Jobs.card(list, 1).findViewById(R.id.favTextView);
        assertEquals("TED", ted.getText().toString());
        ted.performClick();
        Intent playlist = Jobs.nextStarted(activity);
        assertEquals(SearchResult.class.getName(), playlist.getComponent().getClassName());
        assertEquals("UUAuUUnT6oDeKwE6v1NGQxug", playlist.getStringExtra("M_PLAYLISTID"));
    }

    @Test
    public void favouriteChannelsAreListedDeletedAndOpenTheirPlaylist() {
        Jobs.favorites().addData(Jobs.favorite("UUfirst", "First channel", "channel"));
        Jobs.favorites().addData(Jobs.favorite("UUsecond", "Second channel", "channel"));
        Jobs.favorites().addData(Jobs.favorite("vid01", "A video", "video"));
        ChannelActivity activity = Jobs.start(ChannelActivity.class, Jobs.tapMainItem(Jobs.startMain(), 2));
        RecyclerView list = activity.findViewById(R.id.recycler_view1);
        assertTrue(list.getAdapter() instanceof FavChannelAdapter);
        assertEquals(2, list.getAdapter().getItemCount());

        View remove = Jobs.card(list, 0).findViewById(R.id.favBtn);
        remove.performClick();
        remove.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Second channel", Jobs.favorites().getFavoriteData("channel").get(0).getVideoName());
        Jobs.card(list, 0).findViewById(R.id.favImageView).performClick();
        assertEquals("UUsecond", Jobs.nextStarted(activity).getStringExtra("M_PLAYLISTID"));
    }

    @Test
    public void favouriteVideosAreListedDeletedAndPlayed() {
        Jobs.favorites().addData(Jobs.favorite("vid01", "First video", "video"));
        Jobs.favorites().addData(Jobs.favorite("vid02", "Second video", "video"));
        ShowFavouriteList activity = Jobs.start(ShowFavouriteList.class, Jobs.tapMainItem(Jobs.startMain(), 5));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        Jobs.card(list, 1).findViewById(R.id.favTextView).performClick();
        Intent player = Jobs.nextStarted(activity);
        assertEquals(DefaultCustomUiActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid02", player.getStringExtra("M_VIDEOID"));

        View remove = Jobs.card(list, 0).findViewById(R.id.favBtn);
        remove.performClick();
        remove.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("vid02", Jobs.favorites().getFavoriteData("video").get(0).getVideoID());
    }

    @Test
    public void withNoFavouritesTheEmptyTextShows() {
        ShowFavouriteList videos = Jobs.start(ShowFavouriteList.class, Jobs.tapMainItem(Jobs.startMain(), 5));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_favt_text).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.recycler_view).getVisibility());
        ChannelActivity channels = Jobs.start(ChannelActivity.class, Jobs.tapMainItem(Jobs.startMain(), 2));
        assertEquals(View.VISIBLE, channels.findViewById(R.id.no_favt_text1).getVisibility());
    }

    @Test
    public void clearDatabaseEmptiesTheTableOnYesOnly() {
        Jobs.favorites().addData(Jobs.favorite("vid01", "A video", "video"));
        MainActivity main = Jobs.startMain();
        Jobs.tapMainItem(main, 8);
        Jobs.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, Jobs.favorites().getFavoriteData("video").size());
        Jobs.tapMainItem(main, 8);
        Jobs.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, Jobs.favorites().getFavoriteData("video").size());
    }
}
