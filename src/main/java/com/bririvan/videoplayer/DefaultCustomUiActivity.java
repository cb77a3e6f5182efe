/*
 * Plays one video, whose id arrives in the "M_VIDEOID" intent extra, in an embedded player with a
 * custom control bar for play/pause, an A–B repeat loop, hiding the bar or rotating, and skipping
 * 10 seconds back or forward. onCreate looks up the views and creates the tracker, then
 * initYouTubePlayerView starts the player. Only when the player reports ready are the buttons
 * wired and the video loaded, so no button responds before then. The tracker, iAB and the two loop
 * points are shared between the click handlers and onCurrentSecond, which seeks back to point A
 * whenever playback passes point B.
 */
package com.bririvan.videoplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DefaultCustomUiActivity extends AppCompatActivity {

    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayerTracker playerTracker;
    /**
     * These are assigned only inside the set...ButtonClickListener methods, which run from
     * onReady, so they stay null until the player is ready.
     */
    private ImageView mPlayPause, mImgAB, mHide, mPre, mNext;
    /**
     * Takes the values 0, 1 and 2: 0 means no loop point is set, 1 means A is recorded, and 2
     * means A and B are recorded and the loop is running. Each AB click moves it one step,
     * wrapping from 2 back to 0.
     */
    private int iAB;
    private float seconds, videolength;
    /**
     * current_posB equal to 0 means no loop is active. onCurrentSecond checks only B, so clearing
     * a loop means zeroing B.
     */
    private float current_pos, current_posA, current_posB;
    private String mVideoID;
    private int orientation;

    private Boolean isFullscreen = false;
    /**
     * True while the control bar is meant to be visible. The hide button and
     * onConfigurationChanged both set it alongside barControl's visibility.
     */
    private Boolean isBar = true;

    private ViewGroup fullscreenViewContainer;

    private View playerUiContainer;

    private View barControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_custom_ui);
        getSupportActionBar().hide();
        // fullscreen is handled in the onEnterFullscreen and onExitFullscreen functions below
        fullscreenViewContainer = findViewById(R.id.full_screen_view_container);
        playerUiContainer = findViewById(R.id.player_ui_container);
        barControl = findViewById(R.id.video_control);

        youTubePlayerView = findViewById(R.id.youtube_player_view);

        // Created before the player starts so onReady can attach it. The play/pause, AB and skip
        // handlers read state, position and duration from it instead of asking the player.
        playerTracker = new YouTubePlayerTracker();
        iAB = 0;

        initYouTubePlayerView();
    }

    private void initYouTubePlayerView() {
        // The player follows the activity lifecycle as an observer.
        getLifecycle().addObserver(youTubePlayerView);

        AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {

                // Once attached, the tracker follows this player's state and current second for
                // the click handlers.
                youTubePlayer.addListener(playerTracker);

                // set play pause button click listener
                setPlayPauseButtonClickListener(youTubePlayer);
                // Each setter also looks up its button, so these calls fill mImgAB, mHide, mPre
                // and mNext. Later handlers, such as skip, use mImgAB.
                setABButtonClickListener(youTubePlayer);
                setHideButtonClickListener(youTubePlayer);
                setPreButtonClickListener(youTubePlayer);
                setNextButtonClickListener(youTubePlayer);

                Bundle extras = getIntent().getExtras();
                // Callers such as FavAdapter put the id under this key.
                mVideoID = extras.getString("M_VIDEOID");
                // Starts at 0 seconds. The library helper either plays or only cues the video,
                // depending on the lifecycle's current state.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), mVideoID, 0f);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                switch (state) {
                    case ENDED:
                        // when the video ends, reset the AB loop and its button
                        mImgAB.setImageResource(R.drawable.ab);
                        iAB = 0;
                        current_posA = 0;
                        current_posB = 0;
                        break;
                }
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Example: with A = 30 and B = 45, a reported second of 45.5 is past B, so
                // playback jumps back to 30. Because the test is strict, exactly 45 does not
                // trigger it.
                current_pos = second;
                if (current_posB != 0) {
                    if (current_pos > current_posB) {
                        current_pos = current_posA; // loop back to point A
                        youTubePlayer.seekTo(current_pos);
                    }
                }

            }

        };
        youTubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                isFullscreen = true;
                // request landscape orientation while in fullscreen
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            @Override
            public void onExitFullscreen() {
                // back from fullscreen, return to portrait orientation
                isFullscreen = false;
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // controls(1) keeps the player's own on-screen controls alongside the custom bar.
        IFramePlayerOptions option = new IFramePlayerOptions.Builder().controls(1).build();
        youTubePlayerView.initialize(youTubePlayerListener , option);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a return to portrait is handled. Entering landscape leaves the bar as it is, and
        // the hide button hides it there.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            isBar = true;
            // code for portrait mode
            if (mHide != null) {
                // The null check covers a rotation before onReady has looked up the button. The
                // icon is reset so the next tap rotates again.
                mHide.setImageResource(R.drawable.landscape);
            }
            barControl.setVisibility(View.VISIBLE);
        }
    }



    private void setPlayPauseButtonClickListener(final YouTubePlayer youTubePlayer) {
        mPlayPause = findViewById(R.id.pause_video);

        mPlayPause.setOnClickListener(view ->
        {
            // Any state other than PLAYING, including paused, buffering or ended, leads to play,
            // and the icon then shows pause.
            if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                youTubePlayer.pause();
                mPlayPause.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
            } else {
                youTubePlayer.play();
                mPlayPause.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
            }

        });

    }
    private void setABButtonClickListener(final YouTubePlayer youTubePlayer) {

        mImgAB = findViewById(R.id.ab);
        mImgAB.setOnClickListener(view ->
        {
            // Clicks are ignored unless the video is playing, so the loop points are always taken
            // from a running position.
            if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                // cycle: set point A, set point B and start looping, clear the loop
                if(iAB == 0){
                    mImgAB.setImageResource(R.drawable.b);
                    iAB = 1;
                    current_posA = playerTracker.getCurrentSecond();
                } else if (iAB == 1) {
                    mImgAB.setImageResource(R.drawable.no_ab);
                    iAB = 2;
                    // B is recorded and playback jumps to A at once. onCurrentSecond then repeats
                    // the A–B span until the loop is cleared or the video ends.
                    current_posB = playerTracker.getCurrentSecond();
                    youTubePlayer.seekTo(current_posA);
                } else{
                    mImgAB.setImageResource(R.drawable.ab);
                    iAB = 0;
                    current_posA = 0;
                    current_posB = 0;
                }

            }

        });
    }
    private void setHideButtonClickListener(final YouTubePlayer youTubePlayer) {
        mHide = findViewById(R.id.hide);
        mHide.setOnClickListener(view ->
        {
            if (isBar) {

                // From portrait, the first tap only rotates to landscape and leaves isBar true. A
                // second tap, now in landscape, hides the bar.
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // landscape mode
                    isBar = false;
                    barControl.setVisibility(View.GONE);
                }else{
                    mHide.setImageResource(R.drawable.hide);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }




            } else {
                // Showing the bar again does not change the orientation.
                isBar = true;
                barControl.setVisibility(View.VISIBLE);
            }

        });

    }

    private void setPreButtonClickListener(final YouTubePlayer youTubePlayer){

        mPre = findViewById(R.id.pre);
        mPre.setOnClickListener(view -> {
            // Skipping clears any loop first. Otherwise onCurrentSecond could pull playback
            // straight back to A.
            mImgAB.setImageResource(R.drawable.ab);
            iAB = 0;
            current_posA = 0;
            current_posB = 0;
            videolength = playerTracker.getVideoDuration();
            seconds = playerTracker.getCurrentSecond();
            // Example: at 25 s the seek goes to 15. At 7 s it clamps to 0 instead of going
            // negative.
            if(seconds>10){
                seconds = seconds - 10f;
            }else{
                seconds=0f;
            }


            youTubePlayer.seekTo(seconds);
        });

    }
    private void setNextButtonClickListener(final YouTubePlayer youTubePlayer){
        mNext = findViewById(R.id.next);
        mNext.setOnClickListener(view -> {

            mImgAB.setImageResource(R.drawable.ab);
            iAB = 0;
            current_posA = 0;
            current_posB = 0;
            videolength = playerTracker.getVideoDuration();
            seconds = playerTracker.getCurrentSecond();
            // Example: at 95 s of a 100 s video the target of 105 is not below the length, so no
            // seek happens and playback continues.
            seconds += 10f;
            if(seconds<videolength){
                youTubePlayer.seekTo(seconds);
            }


        });

    }





}
