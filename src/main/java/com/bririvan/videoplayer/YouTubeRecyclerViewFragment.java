/*
 * Shows the videos of one YouTube playlist as cards in a vertical RecyclerView and loads further
 * pages as the user scrolls to the end. newInstance stores the playlist id in the arguments and
 * hands over the YouTube client through a setter. The fragment is retained, so the loaded
 * PlaylistVideos and the client survive activity re-creation, and onActivityCreated fetches the
 * first page only when no list exists yet. Each page arrives from GetPlaylistAsyncTask, and
 * handleGetPlaylistResult appends it to the shared PlaylistVideos, stores the next page token and
 * tells the adapter which range was inserted.
 */
package com.bririvan.videoplayer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.videoplayer.model.PlaylistVideos;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YouTubeRecyclerViewFragment extends Fragment {

    private static final String ARG_YOUTUBE_PLAYLIST_ID = "YOUTUBE_PLAYLIST_ID";

    private PlaylistCardAdapter mPlaylistCardAdapter;
    private PlaylistVideos mPlaylistVideos;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private String mPlaylistId;
    private YouTube mYouTubeDataApi;
    private ProgressDialog mProgressDialog;


    /**
     * Implemented in initCardAdapter and given to PlaylistCardAdapter; that implementation ignores
     * both arguments and reads the next token from PlaylistVideos instead.
     */
    public interface LastItemReachedListener{
        void onLastItem(int lastItemNumber, String nextPageToken);
    }

    /**
     * The client is set through a field rather than the arguments Bundle, so only the instance
     * built here has it; retention keeps it across configuration changes.
     */
    public static YouTubeRecyclerViewFragment newInstance(YouTube youTubeDataApi, String playlistId) {
        YouTubeRecyclerViewFragment youTubeRecyclerViewFragment = new YouTubeRecyclerViewFragment();

        Bundle args = new Bundle();
        args.putString(ARG_YOUTUBE_PLAYLIST_ID, playlistId);
        youTubeRecyclerViewFragment.setArguments(args);

        youTubeRecyclerViewFragment.setYouTubeDataApi(youTubeDataApi);

        return youTubeRecyclerViewFragment;
    }

    public void setYouTubeDataApi(YouTube youTubeDataApi) {
        this.mYouTubeDataApi = youTubeDataApi;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps mPlaylistVideos and mYouTubeDataApi on this instance across activity
        // re-creation, which is what lets onActivityCreated skip the first fetch.
        setRetainInstance(true);

        if (getArguments() != null) {
            mPlaylistId = getArguments().getString(ARG_YOUTUBE_PLAYLIST_ID);
        }

        // Created with the context available at this onCreate; reloadUi shows it only for the
        // first automatic fetch.
        mProgressDialog = new ProgressDialog(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Picasso picasso = Picasso.get();
        // Turns off Picasso's debug indicators on the images it loads.
        picasso.setIndicatorsEnabled(false);
        final View rootView = inflater.inflate(R.layout.youtube_recycler_view_fragment,
                container, false);

        mRecyclerView = rootView.findViewById(R.id.youtube_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance already holds the loaded videos, so only a new adapter is bound to
        // the new RecyclerView. Otherwise an empty list for the playlist id is created and its
        // first page is fetched.
        if (mPlaylistVideos != null) {
            reloadUi(mPlaylistVideos, false);
        } else {
            mPlaylistVideos = new PlaylistVideos(mPlaylistId);
            reloadUi(mPlaylistVideos, true);
        }
    }

    private void reloadUi(final PlaylistVideos incomingPlaylistVideos, final boolean isAutoFetch) {
        final PlaylistVideos playlistVideos = incomingPlaylistVideos;

        // The adapter is bound before the fetch starts, so the later notifyItemRangeInserted has
        // an adapter to update.
        initCardAdapter(playlistVideos);

        if (isAutoFetch) {
            // Progress is shown only for this automatic first fetch, not for later pages.
            new GetPlaylistAsyncTask(mYouTubeDataApi) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                }

                @Override
                public void onPostExecute(final Pair<String, List<Video>> nextResults) {
                    // Results are appended before the dialog is dismissed; a null result leaves
                    // the list unchanged, but the dialog is still dismissed.
                    handleGetPlaylistResult(playlistVideos, nextResults);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }

            }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the activity that is going away, so it goes with it; a retained
        // fragment shows no dialog in the next activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void initCardAdapter(final PlaylistVideos incomingPlaylistVideos) {
        final PlaylistVideos playlistVideos = incomingPlaylistVideos;

        // The listener captures this playlistVideos, the same object the adapter displays, so each
        // next page lands in the list being scrolled.
        mPlaylistCardAdapter = new PlaylistCardAdapter(getActivity().getApplicationContext(),
                playlistVideos, new LastItemReachedListener() {
            @Override

            //滑到最後時載入下一頁

            public void onLastItem(final int lastItemNumber, final String nextPageToken) {
                // Requests the page after the last loaded one, using the token stored in
                // playlistVideos; no progress dialog is shown for these pages.
                new GetPlaylistAsyncTask(mYouTubeDataApi) {
                    @Override
                    public void onPostExecute(final Pair<String, List<Video>> nextResults) {
                        handleGetPlaylistResult(playlistVideos, nextResults);
                    }
                }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
            }
        });
        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }

    private void handleGetPlaylistResult(final PlaylistVideos playlistVideos,
                                         final Pair<String, List<Video>> nextResults) {
        // A null result leaves the list, the token and the adapter unchanged.
        if (nextResults == null) {
            return;
        }

        // The size before appending is the first inserted position. For example, with 20 videos
        // loaded and 10 arriving, positions 20 to 29 are reported.
        int lastPosition = playlistVideos.size();

        // first holds the next page token and second holds the page's videos; the token is stored
        // so the next scroll-end request continues after this page.
        playlistVideos.setNextPageToken(nextResults.first);
        playlistVideos.addAll(nextResults.second);

        mPlaylistCardAdapter.notifyItemRangeInserted(lastPosition, nextResults.second.size());
    }

}
