/*
 * Robolectric tests of the playlist screen SearchResult, opened with an M_PLAYLISTID extra while
 * SitesServer answers its requests. They check that the list fills ten cards per page and grows
 * when its last card is reached. They also check that a card plays and stars its video. Finally, a
 * rotation during the first fetch must leave no dialog behind, and a failed request must leave the
 * list empty.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import sites.SitesServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPlaylistTest {

    @Before
    public void startSites() throws Exception {
        SitesServer.start();
    }

    private static RecyclerView playlist(String playlistId) {
        SearchResult screen = UserSteps.start(SearchResult.class, new Intent().putExtra("M_PLAYLISTID", playlistId));
        return screen.findViewById(R.id.youtube_recycler_view);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlaylistLoadsPageByPageAndItsCardsPlayAndStar() throws Exception {
        RecyclerView list = playlist("UUAuUUnT6oDeKwE6v1NGQxug");
        // The fetch runs on an AsyncTask, so the test waits for the adapter's count instead of
        // asserting at once.
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        View first = UserSteps.card(list, 0);
        assertEquals("How to learn any language in six months", text(first, R.id.video_title));
        // View counts are shown with grouping separators.
        assertEquals("16,028", text(first, R.id.video_view_count));
        assertEquals("2023-05-05", text(first, R.id.video_publishedAt));

        // Reaching card 9, the last of the first page of ten, is expected to fetch the next page.
        // That brings the count to 12.
        UserSteps.card(list, 9);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Do schools kill creativity", text(UserSteps.card(list, 11), R.id.video_title));

        UserSteps.card(list, 0).findViewById(R.id.video_title).performClick();
        Intent player = UserSteps.nextStarted((android.app.Activity) list.getContext());
        assertEquals(DefaultCustomUiActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("tedTalk0001", player.getStringExtra("M_VIDEOID"));

        UserSteps.card(list, 0).findViewById(R.id.like_button_cb).performClick();
        // Each tap on the like box toggles the row: 1 after the first tap, 0 after the second.
        assertEquals(1, UserSteps.favorites().isFavorite1("tedTalk0001", "video"));
        UserSteps.card(list, 0).findViewById(R.id.like_button_cb).performClick();
        assertEquals(0, UserSteps.favorites().isFavorite1("tedTalk0001", "video"));
    }

    @Test
    public void turningTheScreenDuringTheFirstFetchLeavesNoDialogOfTheOldScreen() throws Exception {
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask work is queued instead of run, so the first fetch is still pending when the
        // screen is recreated.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<SearchResult> screen = Robolectric.buildActivity(SearchResult.class,
                new Intent().putExtra("M_PLAYLISTID", "UUAuUUnT6oDeKwE6v1NGQxug")).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Recreating must dismiss the old screen's progress dialog. The queued fetch then runs,
        // and its ten results must reach the new screen's list.
        screen.recreate();
        assertFalse(progress.isShowing());
        fetches.forEach(Runnable::run);
        RecyclerView list = screen.get().findViewById(R.id.youtube_recycler_view);
        UserSteps.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailingRequestLeavesTheListAsItWas() throws Exception {
        RecyclerView list = playlist("UUnoSuchChannel");
        // The dialog closing marks the end of the failed fetch, after which the list must still
        // have no items.
        UserSteps.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
