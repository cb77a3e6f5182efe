/*
 * Plays one YouTube video, whose id comes from the launching Intent, with its own buttons for
 * restart, 10-second skips back and forward, play/pause and A-B repeat. The player arrives
 * asynchronously in onInitializationSuccess, and every control checks that it is set. A-B repeat
 * is a three-step cycle kept in iAB and two millisecond positions. A Handler runnable polls the
 * playback position every 100 ms while playback runs and seeks back to A once the position passes
 * B. Playback events start and stop that polling.
 */
package com.bririvan.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class CustomPlayerControlActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, View.OnClickListener {
    private static final String TAG = "CustomPlayerControlActivity";
    private View mPlayButtonLayout;
    private String mVideoID;
    private int seconds;
    private int videolength;
    private int current_pos;
    private int current_posA;
    private int current_posB;
    /**
     * Positions are in milliseconds; 0 in current_posB means no B point, which the polling check
     * relies on.
     */
    private int iAB; //0 means no point set, 1 means only A is set, 2 means A and B are set
    private YouTubePlayer mPlayer;
    private Handler mHandler = null;
    private ImageView mPause, mImgAB;

    //  just for AB repeat
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // check the video time
            try {

                current_pos = mPlayer.getCurrentTimeMillis();

                // if set B , we need to check video position
                if (current_posB != 0 &&
                        current_pos > current_posB) {

                    current_pos = current_posA;

                    mPlayer.seekToMillis(current_pos);

                }

                mHandler.postDelayed(this, 100);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_player_control);

        // Initializing video player with developer key
        YouTubePlayerView player = findViewById(R.id.youtube_player_view);
        // Initialization is asynchronous; the result comes back through the two
        // OnInitializedListener methods below.
        player.initialize(ApiKey.YOUTUBE_API_KEY, this);

        mPlayButtonLayout = findViewById(R.id.video_control);

        findViewById(R.id.front).setOnClickListener(this);
        findViewById(R.id.pre).setOnClickListener(this);
        findViewById(R.id.pause_video).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.ab).setOnClickListener(this);

        mPause = findViewById(R.id.pause_video);

        mImgAB = findViewById(R.id.ab);

        mHandler = new Handler();

        iAB = 0;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // YouTube error
        Toast.makeText(this, "Failed to initialize.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Until this point mPlayer stays null, so the control clicks do nothing before
        // initialization.
        if (null == player) {
            return;
        }
        mPlayer = player;

        // Start buffering
        if (!wasRestored) {
            Bundle bundle = this.getIntent().getExtras();
            mVideoID = bundle.getString("M_VIDEOID");
            player.cueVideo(mVideoID);
        }

        // The controls are shown only once a player is ready.
        mPlayButtonLayout.setVisibility(View.VISIBLE);

        //Allows you to listen for changes to the player state.
        player.setPlayerStateChangeListener(mPlayerStateChangeListener);

        //Allows you to listen for playback events.
        player.setPlaybackEventListener(mPlaybackEventListener);
    }

   //Allows you to listen for changes to the player state.
    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener
            = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() { //when the video is end

            // Clears any A-B loop at the end of the video, so the next play starts with no points
            // set.
            mImgAB.setImageResource(R.drawable.ab);
            iAB = 0;
            current_posA = 0;
            current_posB = 0;
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }

    };

   //Allows you to listen for playback events.
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            // Playing and seeking both post the polling runnable; pausing and stopping remove it.
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onSeekTo(int arg0) {
            mHandler.postDelayed(runnable, 100);
        }
    };

    @Override
    public void onClick(View view) {

        // The restart and skip buttons all clear the A-B loop first, since a jump could land
        // outside the A-B range.
        switch (view.getId()) {
            case R.id.front:
                if (mPlayer != null) {

                    mImgAB.setImageResource(R.drawable.ab);
                    iAB = 0;
                    current_posA = 0;
                    current_posB = 0;

                    // Positions are read in milliseconds and worked in whole seconds, then
                    // multiplied back by 1000 for seeking.
                    videolength = mPlayer.getDurationMillis() / 1000;
                    seconds = 0;

                    mPlayer.seekToMillis(seconds * 1000);

                }
                break;
            case R.id.pre:
                if (mPlayer != null) {
                    mImgAB.setImageResource(R.drawable.ab);
                    iAB = 0;
                    current_posA = 0;
                    current_posB = 0;

                    videolength = mPlayer.getDurationMillis() / 1000;

                    seconds = mPlayer.getCurrentTimeMillis() / 1000;
                    // Goes back 10 seconds but not below the start; a position of 25 s seeks to 15
                    // s, and 7 s seeks to 0.
                    if (seconds > 10) {
                        seconds = seconds - 10;
                    } else {
                        seconds = 0;
                    }

                    mPlayer.seekToMillis(seconds * 1000);
                }
                break;
            case R.id.next:
                if (mPlayer != null) {
                    mImgAB.setImageResource(R.drawable.ab);
                    iAB = 0;
                    current_posA = 0;
                    current_posB = 0;

                    videolength = mPlayer.getDurationMillis() / 1000;

                    seconds = mPlayer.getCurrentTimeMillis() / 1000;

                    seconds = seconds + 10;
                    // Skips forward only when the target is inside the video; at 95 s of a 100 s
                    // video, 105 is not less than 100, so no seek happens.
                    if (seconds < videolength) {
                        mPlayer.seekToMillis(seconds * 1000);
                    }
                }
                break;
            case R.id.pause_video:
                // Toggles from the player's own state, not a stored flag, and swaps the icon to
                // show the next action.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPause.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                } else if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.play();
                    mPause.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                }
                break;
            case R.id.ab:
                if (mPlayer != null) {
                    // First tap stores A and shows the B icon; second tap stores B, jumps back to
                    // A and shows the clear icon; third tap clears both points.
                    if (iAB == 0) {
                        mImgAB.setImageResource(R.drawable.b);
                        iAB = 1;
                        current_posA = mPlayer.getCurrentTimeMillis();
                    } else if (iAB == 1) {
                        mImgAB.setImageResource(R.drawable.no_ab);
                        iAB = 2;
                        current_posB = mPlayer.getCurrentTimeMillis();
                        mPlayer.seekToMillis(current_posA);
                    } else {
                        mImgAB.setImageResource(R.drawable.ab);
                        iAB = 0;
                        current_posA = 0;
                        current_posB = 0;
                    }
                }
                break;
            default:
                // Nothing to do
        }
    }

    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return ((hours == 0) ? "--:" : hours + ":")
                + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

}
