/*
 * Robolectric tests of the two connect screens reached from the main list: item 4 opens
 * PlayUrlActivity for video links and item 1 opens CreateChannelActivity for channel links. A link
 * sent with Connect is expected to start ShowYoutubeResult. Its list uses YoutubeResultAdapter for
 * a video and ChannelResultAdapter for a channel. Other tests cover the empty-link toast, the
 * Clear button, the button that opens the video platform, and leaving during a fetch.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sites.SitesServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Before
    public void startSites() throws Exception {
        SitesServer.start();
    }

    /** Pastes url on a connect screen, taps Connect and opens the result screen it starts. */
    private static RecyclerView connect(AppCompatActivity screen, String url) throws Exception {
        ((EditText) screen.findViewById(R.id.edtAdd)).setText(url);
        // Connect starts the result screen after its fetch, so the started intent is awaited
        // before ShowYoutubeResult is built from it.
        screen.findViewById(R.id.btnAdd).performClick();
        ShowYoutubeResult shown = UserSteps.start(ShowYoutubeResult.class, UserSteps.waitForStart(screen));
        return shown.findViewById(R.id.youtube_result_recycler_view);
    }

    @Test
    public void aVideoLinkGivesOneCardOfThatVideo() throws Exception {
        PlayUrlActivity screen = UserSteps.start(PlayUrlActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 4));
        RecyclerView list = connect(screen, "https://youtu.be/tedTalk0003");
        assertTrue(list.getAdapter() instanceof YoutubeResultAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Why we laugh", ((TextView) UserSteps.card(list, 0).findViewById(R.id.video_title)).getText().toString());
        // Looking up a video also stores a "search" row with the channel's name as the singer.
        assertEquals("TED", UserSteps.favorites().getFavoriteData("search").get(0).getVideoSinger());
    }

    @Test
    public void aVideoScreenLeftDuringTheFetchOpensNothing() {
        List<Runnable> fetches = new ArrayList<>();
        // Fetches are queued so Back can be pressed while the lookup is still pending.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        PlayUrlActivity screen = UserSteps.start(PlayUrlActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 4));
        ((EditText) screen.findViewById(R.id.edtAdd)).setText("https://youtu.be/tedTalk0003");
        screen.findViewById(R.id.btnAdd).performClick();
        // Fragment transactions queued by Connect are applied before Back, so Back acts on the
        // screen as it stands mid-fetch.
        screen.getSupportFragmentManager().executePendingTransactions();
        screen.onBackPressed();

        // The queued fetch runs and the main looper is idled so its result is delivered. The
        // screen has been left, so nothing may start, and the activity is expected to be still
        // running.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVideoScreenRefusesAnEmptyLinkAndOpensTheVideoPlatform() {
        PlayUrlActivity screen = UserSteps.start(PlayUrlActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 4));
        screen.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please Input Video's URL!", ShadowToast.getTextOfLatestToast());
        // The platform button opens the site's home page with ACTION_VIEW.
        screen.findViewById(R.id.btnYoutube).performClick();
        Intent view = UserSteps.nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/", view.getDataString());
    }

    @Test
    public void aChannelLinkGivesItsCardWhoseStarAndTitleWork() throws Exception {
        CreateChannelActivity screen = UserSteps.start(CreateChannelActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 1));
        RecyclerView list = connect(screen, "https://www.youtube.com/@TED");
        assertTrue(list.getAdapter() instanceof ChannelResultAdapter);
        TextView title = UserSteps.card(list, 0).findViewById(R.id.video_title);
        assertEquals("TED", title.getText().toString());

        // Keeps the adapter's static database so the test can check afterwards that the star tap
        // closed it.
        FavoriteDatabase bound = ChannelResultAdapter.favoriteDatabase;
        UserSteps.card(list, 0).findViewById(R.id.like_button_cb).performClick();
        assertEquals(1, UserSteps.favorites().isFavorite1("UUAuUUnT6oDeKwE6v1NGQxug", "channel"));
        assertFalse(bound.isOpen());
        // A tap on video_share_text is expected to remove the channel row that the star just
        // added.
        UserSteps.card(list, 0).findViewById(R.id.video_share_text).performClick();
        assertEquals(0, UserSteps.favorites().isFavorite1("UUAuUUnT6oDeKwE6v1NGQxug", "channel"));

        // The title opens the playlist screen with the id stored for the channel.
        title.performClick();
        Intent playlist = UserSteps.nextStarted((android.app.Activity) title.getContext());
        assertEquals(SearchResult.class.getName(), playlist.getComponent().getClassName());
        assertEquals("UUAuUUnT6oDeKwE6v1NGQxug", playlist.getStringExtra("M_PLAYLISTID"));
    }

    @Test
    public void aChannelScreenRefusesAnEmptyLinkClearsAndSearchesChannels() {
        CreateChannelActivity screen = UserSteps.start(CreateChannelActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 1));
        screen.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please Input Channel's URL!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtAdd)).setText("https://www.youtube.com/@cnn");
        // Clear must empty the link field.
        screen.findViewById(R.id.btnClear).performClick();
        assertEquals(0, ((EditText) screen.findViewById(R.id.edtAdd)).length());
        screen.findViewById(R.id.btnYoutube).performClick();
        assertEquals(Intent.ACTION_VIEW, UserSteps.nextStarted(screen).getAction());
    }
}
