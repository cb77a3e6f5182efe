/*
 * Taps CustomPlayerControlActivity's own buttons and checks the player's position, playing state
 * and button icons. The player is read from the activity's mPlayer field. Time moves only when the
 * main looper is idled for whole seconds, which advances the uptime clock the player counts its
 * position from. So a trace such as play(12) moves a playing video from 0 to 12000 ms.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The player of the stand-in for the YouTube Android Player API is two minutes long.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerApiTest {

    private CustomPlayerControlActivity mActivity;
    private YouTubePlayer mPlayer;

    @Before
    public void startPlayer() {
        mActivity = UserSteps.start(CustomPlayerControlActivity.class, new Intent().putExtra("M_VIDEOID", "tedTalk0001"));
        // Runs the work the start posted before mPlayer is read.
        shadowOf(Looper.getMainLooper()).idle();
        mPlayer = ReflectionHelpers.getField(mActivity, "mPlayer");
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
    }

    private void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so icons compare as ints.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) mActivity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theControlsShowOnceThePlayerIsReadyAndPlayPauseSwitchesIt() {
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.video_control).getVisibility());
        tap(R.id.pause_video);
        assertTrue(mPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, icon(R.id.pause_video));
        tap(R.id.pause_video);
        assertFalse(mPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, icon(R.id.pause_video));
    }

    @Test
    public void abLoopsBetweenItsPointsUntilTheThirdTapOrTheEnd() {
        tap(R.id.pause_video);
        play(12);
        // Twelve seconds in, the first tap sets point A at 12000 and the icon switches to b.
        tap(R.id.ab);
        assertEquals(R.drawable.b, icon(R.id.ab));
        play(8);
        tap(R.id.ab);
        assertEquals(R.drawable.no_ab, icon(R.id.ab));
        // At 20000 the second tap sets B and seeks straight back to A, 12000.
        assertEquals(12000, mPlayer.getCurrentTimeMillis());
        play(9);
        // Nine seconds from 12000 would reach 21000; staying under 20000 shows the loop jumped
        // back at B.
        assertTrue(mPlayer.getCurrentTimeMillis() < 20000);
        tap(R.id.ab);
        assertEquals(R.drawable.ab, icon(R.id.ab));
        play(10);
        // With the loop cleared, ten seconds carry the position past B freely.
        assertTrue(mPlayer.getCurrentTimeMillis() > 20000);

        tap(R.id.ab);
        // A is set again and playback runs past the 120000 ms end. The end stops the video and
        // resets the loop to none: iAB is 0 and the icon is back to ab.
        play(120);
        assertFalse(mPlayer.isPlaying());
        assertEquals(R.drawable.ab, icon(R.id.ab));
        assertEquals(0, (int) ReflectionHelpers.getField(mActivity, "iAB"));
    }

    @Test
    public void skipsGoTenSecondsWithinTheVideoAndFrontRestarts() {
        tap(R.id.pause_video);
        play(7);
        tap(R.id.pre);
        // 7000 minus ten seconds would be -3000; the rewind stops at 0 instead.
        assertEquals(0, mPlayer.getCurrentTimeMillis());
        play(25);
        tap(R.id.pre);
        // From 25000, back ten seconds gives 15000 and forward ten returns to 25000.
        assertEquals(15000, mPlayer.getCurrentTimeMillis());
        tap(R.id.next);
        assertEquals(25000, mPlayer.getCurrentTimeMillis());
        play(90);
        tap(R.id.next);
        // 115000 plus ten seconds would pass the 120000 end, so the skip leaves the position at
        // 115000.
        assertEquals(115000, mPlayer.getCurrentTimeMillis());
        tap(R.id.front);
        assertEquals(0, mPlayer.getCurrentTimeMillis());
    }

    @Test
    public void aFailedInitializationSaysSo() {
        mActivity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertEquals("Failed to initialize.", ShadowToast.getTextOfLatestToast());
    }
}
