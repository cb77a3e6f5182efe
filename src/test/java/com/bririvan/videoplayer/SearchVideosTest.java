package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sites.SitesServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVideosTest {

    @Before
    public void startSites() throws Exception {
        SitesServer.start();
    }

    @Test
    public void aQueryListsTheMatchingVideos() throws Exception {
        MainActivity main = Jobs.startMain();
        SearchActivity search = Jobs.start(SearchActivity.class, Jobs.tapMainItem(main, 3));
        ((EditText) search.findViewById(R.id.edtSearch)).setText("korean greetings");
        search.findViewById(R.id.btnSearch).performClick();
        Intent results = Jobs.waitForStart(search);
        ShowYoutubeResult shown = Jobs.start(ShowYoutubeResult.class, results);
        RecyclerView list = shown.findViewById(R.id.youtube_result_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = Jobs.card(list, 0);
        assertEquals("Korean greetings for beginners", ((TextView) first.findViewById(R.id.video_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.video_dutation_text)).getText().length() > 0);
        assertTrue(((TextView) first.findViewById(R.id.video_view_count)).getText().toString().endsWith("views"));
    }
}
