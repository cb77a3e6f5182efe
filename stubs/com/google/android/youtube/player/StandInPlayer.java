package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the YouTube Android Player API's player: it plays no picture, but keeps a player's
 * state. Every video is LENGTH_MILLIS (two minutes) long; while playing, the position moves on
 * with the clock, and at the end the video stops and onVideoEnded is called. play, pause and
 * seekToMillis call onPlaying, onPaused and onSeekTo.
 */
class StandInPlayer implements YouTubePlayer {
    static final int LENGTH_MILLIS = 120000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoId;
    private boolean mPlaying;
    private int mPosition;
    private long mPositionSince;
    private PlayerStateChangeListener mStateListener;
    private PlaybackEventListener mPlaybackListener;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = LENGTH_MILLIS;
            mPlaying = false;
            mStateListener.onVideoEnded();
        }
    };

    @Override
    public void cueVideo(String videoId) {
        mVideoId = videoId;
        mPlaying = false;
        mPosition = 0;
        mHandler.removeCallbacks(mEnd);
    }

    @Override
    public void play() {
        if (mVideoId == null || mPlaying) {
            return;
        }
        mPlaying = true;
        restartClock();
        mPlaybackListener.onPlaying();
    }

    @Override
    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPosition = getCurrentTimeMillis();
        mPlaying = false;
        mHandler.removeCallbacks(mEnd);
        mPlaybackListener.onPaused();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!mPlaying) {
            return mPosition;
        }
        return (int) Math.min(LENGTH_MILLIS, mPosition + SystemClock.uptimeMillis() - mPositionSince);
    }

    @Override
    public int getDurationMillis() {
        return LENGTH_MILLIS;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        mPosition = Math.max(0, Math.min(LENGTH_MILLIS, milliSeconds));
        if (mPlaying) {
            restartClock();
        }
        mPlaybackListener.onSeekTo(milliSeconds);
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackListener = listener;
    }

    /** Counts the position on from now and moves the end to match. */
    private void restartClock() {
        mPositionSince = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mEnd);
        mHandler.postDelayed(mEnd, LENGTH_MILLIS - mPosition);
    }
}
