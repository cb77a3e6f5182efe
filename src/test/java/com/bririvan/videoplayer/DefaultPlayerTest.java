/*
 * Tests DefaultCustomUiActivity's own controls: play/pause, an A-B loop, ten-second skips, the
 * hide button and the fullscreen orientation. Every test starts from the state startPlayer sets
 * up: tedTalk0001 loaded, a 100-second duration, and playback at second 0. A control's effect is
 * read from the last URL the WebView loaded and from the resource its button's drawable was made
 * from.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IFrame player runs no JavaScript here, so each test plays its part through the bridge that
 * the library registers on its WebView; what the activity asks of the player shows in what the
 * WebView is told to load.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultPlayerTest {

    private DefaultCustomUiActivity mActivity;
    private WebView mWebView;
    private YouTubePlayerBridge mBridge;

    /**
     * Searches depth-first and returns the first WebView found, or null when the subtree holds
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void startPlayer() {
        mActivity = UserSteps.start(DefaultCustomUiActivity.class, new Intent().putExtra("M_VIDEOID", "tedTalk0001"));
        // Android tells a network callback at once that the network is there; Robolectric waits to be asked.
        ConnectivityManager connectivity = mActivity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Runs the main-looper tasks the callbacks posted before the WebView and its bridge are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mWebView = findWebView(mActivity.findViewById(R.id.youtube_player_view));
        mBridge = (YouTubePlayerBridge) shadowOf(mWebView).getJavascriptInterface("YouTubePlayerBridge");
        // The calls follow the player's own order: API ready, player ready, the duration, then a
        // first PLAYING state at second 0.
        mBridge.sendYouTubeIFrameAPIReady();
        mBridge.sendReady();
        mBridge.sendVideoDuration("100");
        playerSays("PLAYING", "0");
    }

    /** The player reports its state and its current second. */
    private void playerSays(String state, String second) {
        mBridge.sendStateChange(state);
        mBridge.sendVideoCurrentTime(second);
        // Idling lets the activity's listeners handle both events before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String told() {
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        // Gives the drawable resource id, so the icon can be compared with R.drawable values.
        return shadowOf(((ImageView) mActivity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theVideoLoadsAndPlayPauseSwitchesThePlayerAndTheIcon() {
        assertTrue(told(), told().contains("loadVideo('tedTalk0001'"));
        tap(R.id.pause_video);
        assertTrue(told(), told().contains("pauseVideo()"));
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, icon(R.id.pause_video));
        playerSays("PAUSED", "3");
        tap(R.id.pause_video);
        assertTrue(told(), told().contains("playVideo()"));
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, icon(R.id.pause_video));
    }

    @Test
    public void abLoopsBetweenItsPointsUntilTheThirdTapOrTheEnd() {
        // At second 12 the first tap marks A and shows the b icon. At 20 the second tap marks B,
        // shows no_ab and seeks back to 12.
        playerSays("PLAYING", "12");
        tap(R.id.ab);
        assertEquals(R.drawable.b, icon(R.id.ab));
        playerSays("PLAYING", "20");
        tap(R.id.ab);
        assertEquals(R.drawable.no_ab, icon(R.id.ab));
        assertTrue(told(), told().contains("seekTo(12"));
        playerSays("PLAYING", "19");
        // Resetting the last URL to about:blank means the next assertion only sees calls made
        // after this point. At 19 nothing seeks; passing B at 21 seeks to 12 again.
        mWebView.loadUrl("about:blank");
        playerSays("PLAYING", "21");
        assertTrue(told(), told().contains("seekTo(12"));
        // The third tap clears the loop, so passing 21 afterwards sends nothing.
        tap(R.id.ab);
        assertEquals(R.drawable.ab, icon(R.id.ab));
        mWebView.loadUrl("about:blank");
        playerSays("PLAYING", "21");
        assertEquals("about:blank", told());

        // A loop begun with one tap is cleared when the video ends, and the icon returns to ab.
        tap(R.id.ab);
        playerSays("ENDED", "100");
        assertEquals(R.drawable.ab, icon(R.id.ab));
    }

    @Test
    public void abIsIgnoredWhileNotPlaying() {
        // A tap while paused must not mark A.
        playerSays("PAUSED", "12");
        tap(R.id.ab);
        assertEquals(R.drawable.ab, icon(R.id.ab));
    }

    @Test
    public void skipsGoTenSecondsWithinTheVideo() {
        playerSays("PLAYING", "7");
        // At second 7, 7 - 10 is clamped to 0. At 25 the skips give 15 and 35, since the reported
        // time stays 25.
        tap(R.id.pre);
        assertTrue(told(), told().contains("seekTo(0"));
        playerSays("PLAYING", "25");
        tap(R.id.pre);
        assertTrue(told(), told().contains("seekTo(15"));
        tap(R.id.next);
        assertTrue(told(), told().contains("seekTo(35"));
        // At 92, 92 + 10 would pass the 100-second end, so nothing is sent.
        playerSays("PLAYING", "92");
        mWebView.loadUrl("about:blank");
        tap(R.id.next);
        assertEquals("about:blank", told());
    }

    @Test
    public void hideTurnsToLandscapeThenHidesAndShowsTheBar() {
        View bar = mActivity.findViewById(R.id.video_control);
        // The first tap only asks for landscape. Once the configuration is landscape, each tap
        // toggles the control bar.
        tap(R.id.hide);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        assertEquals(R.drawable.hide, icon(R.id.hide));
        RuntimeEnvironment.setQualifiers("+land");
        tap(R.id.hide);
        assertEquals(View.GONE, bar.getVisibility());
        tap(R.id.hide);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void fullscreenAsksForLandscapeAndLeavingItForPortrait() {
        WebChromeClient chrome = shadowOf(mWebView).getWebChromeClient();
        // Entering the player's fullscreen view asks for landscape, and leaving it asks for
        // portrait.
        chrome.onShowCustomView(new View(mActivity), () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
    }
}
