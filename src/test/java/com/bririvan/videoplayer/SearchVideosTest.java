/*
 * Searches through the app's own screens. Item 3 of MainActivity's list opens SearchActivity, and
 * the typed query plus the search button start ShowYoutubeResult. The result cards in its
 * RecyclerView are then laid out and read. Robolectric records started intents without starting
 * them, so each step starts the next screen by hand. The last test bypasses the screens and builds
 * both adapters from a list directly.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sites.SitesServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVideosTest {

    @Before
    public void startSites() throws Exception {
        SitesServer.start();
    }

    private static ShowYoutubeResult search(String query) throws Exception {
        // tapMainItem returns the intent that item 3 started, which is then started for real.
        SearchActivity search = UserSteps.start(SearchActivity.class, UserSteps.tapMainItem(UserSteps.startMain(), 3));
        ((EditText) search.findViewById(R.id.edtSearch)).setText(query);
        search.findViewById(R.id.btnSearch).performClick();
        // waitForStart idles and polls up to 300 times, 50 ms apart, before failing.
        return UserSteps.start(ShowYoutubeResult.class, UserSteps.waitForStart(search));
    }

    @Test
    public void aQueryListsTheMatchingVideosMostSharedWordsFirst() throws Exception {
        RecyclerView list = search("korean greetings").findViewById(R.id.youtube_result_recycler_view);
        // Two cards in all; the title holding both query words comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = UserSteps.card(list, 0);
        assertEquals("Korean greetings for beginners", ((TextView) first.findViewById(R.id.video_title)).getText().toString());
        // Length and view count arrive formatted, here as minutes:seconds and a comma-grouped
        // count.
        assertEquals("14:32", ((TextView) first.findViewById(R.id.video_dutation_text)).getText().toString());
        assertEquals("441,147 views", ((TextView) first.findViewById(R.id.video_view_count)).getText().toString());
    }

    @Test
    public void aLiveStreamWithNoLengthIsListedWithTheResultsAfterIt() throws Exception {
        RecyclerView list = search("live english lesson").findViewById(R.id.youtube_result_recycler_view);
        assertEquals(9, list.getAdapter().getItemCount());
        View first = UserSteps.card(list, 0);
        assertEquals("Live English lesson", ((TextView) first.findViewById(R.id.video_title)).getText().toString());
        // The live stream's length text is empty, and the other results still follow it, nine
        // cards in all.
        assertEquals("", ((TextView) first.findViewById(R.id.video_dutation_text)).getText().toString());
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheNoResultsText() throws Exception {
        ShowYoutubeResult shown = search("zzzzqqq");
        // With no matches the no_result_text view is made visible.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.no_result_text).getVisibility());
    }

    @Test
    public void theStarAddsAndRemovesAVideoFavouriteAndARecycledCardShowsIt() throws Exception {
        RecyclerView list = search("hangul").findViewById(R.id.youtube_result_recycler_view);
        CheckBox star = UserSteps.card(list, 0).findViewById(R.id.like_button_cb);
        // Held before the tap so it can be checked afterwards that the adapter's static database
        // was closed after writing.
        FavoriteDatabase bound = YoutubeResultAdapter.favoriteDatabase;
        star.performClick();
        // isFavorite1 counts rows for this id and type "video": 1 after adding, 0 after removing.
        assertEquals(1, UserSteps.favorites().isFavorite1("ttmikHangul", "video"));
        assertFalse(bound.isOpen());
        // Rebinding card 0 shows the star state is read back from the store, not kept only in the
        // view.
        list.getAdapter().notifyItemChanged(0);
        star = UserSteps.card(list, 0).findViewById(R.id.like_button_cb);
        assertTrue(star.isChecked());
        assertEquals("Remove from Favorite",
                ((TextView) UserSteps.card(list, 0).findViewById(R.id.video_share_text)).getText().toString());
        star.performClick();
        assertEquals(0, UserSteps.favorites().isFavorite1("ttmikHangul", "video"));
        assertFalse(star.isChecked());
    }

    @Test
    public void atMostFiftyResultsAreShown() {
        List<FavoriteList> found = new ArrayList<>();
        // Sixty rows are built in memory; both adapters cap their count at 50, so the last 10 are
        // not shown.
        for (int i = 0; i < 60; i++) {
            found.add(UserSteps.favorite("vid" + i, "Video " + i, "search"));
        }
        assertEquals(50, new YoutubeResultAdapter(RuntimeEnvironment.getApplication(), found).getItemCount());
        assertEquals(50, new ChannelResultAdapter(RuntimeEnvironment.getApplication(), found).getItemCount());
    }
}
