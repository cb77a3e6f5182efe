/*
 * Runs two YouTube Data API requests off the main thread. The first is a playlistItems list that
 * gets one page of video ids; the second is a videos list that fetches those ids with their
 * snippet, contentDetails and statistics parts. params[0] is the playlist id and params[1] the
 * page token. The result pairs the response's next-page token with the videos. An IOException from
 * either request is logged and makes the whole result null, so callers must check for null before
 * reading the pair.
 */
package com.bririvan.videoplayer;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fetches one page of a playlist through the YouTube Data API: execute(playlistId, pageToken)
 * gives the next page's token and the page's videos, or null when a request fails.
 */
public class GetPlaylistAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {
    private static final String TAG = "GetPlaylistAsyncTask";
    /**
     * Page size: each execute asks for at most this many playlist items, so a twelve-video
     * playlist takes two calls.
     */
    private static final long YOUTUBE_PLAYLIST_MAX_RESULTS = 10L;

    private YouTube mYouTubeDataApi;

    public GetPlaylistAsyncTask(YouTube youTubeDataApi) {
        mYouTubeDataApi = youTubeDataApi;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        try {
            // Only contentDetails is requested here, because only each item's video id is read
            // below.
            PlaylistItemListResponse playlistItems = mYouTubeDataApi.playlistItems()
                    .list(Collections.singletonList("contentDetails"))
                    .setPlaylistId(params[0])
                    .setPageToken(params[1])
                    .setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS)
                    .setKey(ApiKey.YOUTUBE_API_KEY)
                    .execute();
            List<String> videoIds = new ArrayList<>();
            for (PlaylistItem item : playlistItems.getItems()) {
                videoIds.add(item.getContentDetails().getVideoId());
            }
            // The second request is needed because playlist items carry no title, duration or view
            // count.
            List<Video> videos = mYouTubeDataApi.videos()
                    .list(Arrays.asList("snippet", "contentDetails", "statistics"))
                    .setId(videoIds)
                    .setKey(ApiKey.YOUTUBE_API_KEY)
                    .execute()
                    .getItems();
            // The Google client gives a null token when the response has none, which marks the
            // last page.
            return new Pair<>(playlistItems.getNextPageToken(), videos);
        } catch (IOException e) {
            Log.e(TAG, "playlist " + params[0] + " not fetched", e);
            // The log message names the playlist id that failed.
            return null;
        }
    }
}
