/*
 * Runs the hot-music flow end to end and checks what it leaves in the favourites store. A stale
 * "hotmusic" row is seeded, ProcessActivity runs until it starts another activity, and that intent
 * opens ShowFavouriteList. The test then reads the same Room store the app uses. It expects
 * exactly three songs, in a fixed order, and the screen's list shows the same count.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sites.SitesServer;

@RunWith(RobolectricTestRunner.class)
public class HotMusicTest {

    @Before
    public void startSites() throws Exception {
        SitesServer.start();
    }

    @Test
    public void theChartEndsInTheListWithTheVideoFoundForEachSong() throws Exception {
        // Seeded so that the count of three below proves older rows of this type are replaced
        // rather than added to.
        UserSteps.favorites().addData(UserSteps.favorite("stale", "Last week's song", "hotmusic"));
        ProcessActivity process = UserSteps.start(ProcessActivity.class, new Intent());
        // waitForStart idles the main looper until ProcessActivity has started something, so the
        // store is read only after the flow has moved on.
        ShowFavouriteList shown = UserSteps.start(ShowFavouriteList.class, UserSteps.waitForStart(process));

        List<FavoriteList> songs = UserSteps.favorites().getFavoriteData("hotmusic");
        assertEquals(3, songs.size());
        assertEquals("lunaMorning", songs.get(0).getVideoID());
        assertEquals("Luna Park - Morning Light (Official Video)", songs.get(0).getVideoName());
        assertEquals("Luna Park", songs.get(0).getVideoSinger());
        assertEquals("riverPaper1", songs.get(1).getVideoID());
        assertEquals("coastSalt02", songs.get(2).getVideoID());
        RecyclerView list = shown.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
