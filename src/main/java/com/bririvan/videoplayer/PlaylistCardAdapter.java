/*
 * Binds a list of YouTube API videos to cards showing thumbnail, title, view count, publication
 * date and a favorite checkbox, capped at 1000 rows. Each bind rebuilds the Room database
 * "myfavdb" into a shared static field, asks whether the video is stored with favorite type
 * "video", and sets the checkbox and its label in the language read from the "APP_LANG"
 * preference. A tap on the title or thumbnail opens DefaultCustomUiActivity for that one video,
 * and a tap on the checkbox or label adds or removes the favorite row. Binding the last loaded row
 * while a next-page token exists posts a callback to the listener so more videos can be fetched.
 */
package com.bririvan.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;
import com.bririvan.videoplayer.model.PlaylistVideos;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class PlaylistCardAdapter extends RecyclerView.Adapter<PlaylistCardAdapter.ViewHolder> {
    private final PlaylistVideos mPlaylistVideos;
    /**
     * May be null, in which case no next-page callback is ever made.
     */
    private final YouTubeRecyclerViewFragment.LastItemReachedListener mListener;

    private Context ct;
    /**
     * With 1500 loaded videos getItemCount returns 1000, so position never reaches size() - 1 =
     * 1499 and no further page is requested.
     */
    private final int limit = 1000; // Maximum number of items shown in the list

    /**
     * Groups digits in threes: a view count of 1234567 shows as "1,234,567".
     */
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");
    /**
     * Static, so every adapter instance shares one handle, and each bind or click closes it and
     * builds a new one.
     */
    public static FavoriteDatabase favoriteDatabase;

    private SharedPreferences sp;
    private int mLanguage;
    private String sMLike, sMDislike;
    public PlaylistCardAdapter(Context context, PlaylistVideos videos, YouTubeRecyclerViewFragment.LastItemReachedListener listener) {
        mPlaylistVideos = videos;
        mListener = listener;
        ct = context;
        // Kept so each bind can reread "APP_LANG" from the "APP_RESULT" preferences.
        sp = ct.getSharedPreferences("APP_RESULT",Context.MODE_PRIVATE);//private mode
    }

    @Override
    public PlaylistCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_video_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlaylistCardAdapter.ViewHolder holder, final int position) {

        if (mPlaylistVideos.size() == 0) {
            return;
        }
        final Video video = mPlaylistVideos.get(position);
        //Get video information
        VideoSnippet videoSnippet = video.getSnippet();
        video.getContentDetails();
        VideoStatistics videoStatistics = video.getStatistics();
        //Init Room Db
        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries()
                .build();
        //Load language setting from shared preferences
        mLanguage = sp.getInt("APP_LANG", 0);

        if (mLanguage == 0) {
            sMLike = "Add to Favorite"; sMDislike = "Remove from Favorite";
        }else if(mLanguage == 1){
            sMLike = "加到最愛"; sMDislike = "從最愛移除";
        }else if(mLanguage == 2){
            sMLike = "즐겨찾기에 추가"; sMDislike = "즐겨찾기에서 제거";
        }else if(mLanguage == 3){
            sMLike = "お気に入りに追加"; sMDislike = "お気に入りから削除";
        }

        final FavoriteList m = new FavoriteList();
        // Reset first because a recycled holder still shows the checked state of the video it held
        // before.
        holder.mShareIcon.setChecked(false);
        holder.mShareText.setText(sMLike);

        m.setVideoID(video.getId());
        m.setVideoImg(videoSnippet.getThumbnails().getHigh().getUrl());
        // Commas become spaces, so a title "A, B" is stored as "A  B".
        m.setVideoName(videoSnippet.getTitle().replace(",", " "));
        m.setFavType("video");
        //Search db to check if it's set to favorite
        if (favoriteDatabase.favoriteDao().isFavorite1(video.getId(), "video") == 1) {
            holder.mShareIcon.setChecked(true);
            holder.mShareText.setText(sMDislike);
        }

        holder.mTitleText.setText(videoSnippet.getTitle());
        // Title and thumbnail start the same intent: this video's id with M_PLAY set to
        // "SINGLEONE".
        holder.mTitleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DefaultCustomUiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("M_VIDEOID", video.getId());
                bundle.putString("M_PLAY", "SINGLEONE");
                intent.putExtras(bundle);
                holder.mContext.startActivity(intent);
            }
        });

        // Picasso loads the high-quality thumbnail in the background and shows the placeholder
        // until it arrives.
        Picasso.get()
                .load(videoSnippet.getThumbnails().getHigh().getUrl())
                .placeholder(R.drawable.video_placeholder)
                .into(holder.mThumbnailImage);

        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            /*
             * To play video in DefaultCustomUiActivity
             */
            public void onClick(View view)
            {
                Intent intent = new Intent(view.getContext(), DefaultCustomUiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("M_VIDEOID", video.getId());
                bundle.putString("M_PLAY", "SINGLEONE");
                intent.putExtras(bundle);
                holder.mContext.startActivity(intent);
            }
        });


        // Shared by the checkbox and its label; it checks the database at click time instead of
        // the checkbox state, so a tap always flips whatever is stored and then sets the checkbox
        // to match.
        View.OnClickListener sharebuttonclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FavoriteList m = new FavoriteList();
                m.setVideoID(video.getId());
                m.setVideoImg(videoSnippet.getThumbnails().getHigh().getUrl());
                m.setVideoName(videoSnippet.getTitle().replace(",", " "));
                m.setFavType("video");

                if (favoriteDatabase != null) {
                    favoriteDatabase.close();
                }
                favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                        .allowMainThreadQueries()
                        .build();

                // Not stored yet, so insert it and offer removal; otherwise delete the row with
                // this id and type "video" and offer adding.
                if (favoriteDatabase.favoriteDao().isFavorite1(video.getId(), "video") != 1) {
                    holder.mShareIcon.setChecked(true);
                    holder.mShareText.setText(sMDislike);
                    favoriteDatabase.favoriteDao().addData(m);//add favorite into DB
                } else {
                    holder.mShareIcon.setChecked(false);
                    holder.mShareText.setText(sMLike);
                    favoriteDatabase.favoriteDao().deleteByvideoid(video.getId(), "video");//delete current video in DB
                }
            }
        };

        holder.mShareIcon.setOnClickListener(sharebuttonclick);
        holder.mShareText.setOnClickListener(sharebuttonclick);

        holder.mViewCountText.setText(sFormatter.format(videoStatistics.getViewCount()));
        // publishedAt is an ISO 8601 timestamp; its first ten characters are the YYYY-MM-DD date.
        holder.mViewpublishedAt.setText(videoSnippet.getPublishedAt().substring(0, 10));

        if (mListener != null) {
            final String nextPageToken = mPlaylistVideos.getNextPageToken();
            // post defers the callback past the current bind and layout pass, where RecyclerView
            // rejects adapter change notifications that loading more rows would cause.
            if (!isEmpty(nextPageToken) && position == mPlaylistVideos.size() - 1) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLastItem(position, nextPageToken);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Shows at most limit rows however many videos are loaded.
        if (mPlaylistVideos.size() > limit) {
            return limit;
        }
        return mPlaylistVideos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleText;
        public final ImageView mThumbnailImage;
        public final TextView mViewCountText;
        public final TextView mShareText;
        public final TextView mViewpublishedAt;
        public final CheckBox mShareIcon;
        public final Context mContext;

        public ViewHolder(View v) {
            super(v);
            mContext = v.getContext();
            mTitleText =  v.findViewById(R.id.video_title);
            mThumbnailImage = v.findViewById(R.id.video_thumbnail);
            mShareIcon = v.findViewById(R.id.like_button_cb);
            mShareText = v.findViewById(R.id.video_share_text);
            mViewCountText = v.findViewById(R.id.video_view_count);
            mViewpublishedAt = v.findViewById(R.id.video_publishedAt);
        }
    }

    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns an ISO 8601 duration into minutes and seconds: "PT4M13S" loses "PT" and the final S to
     * give "4M13", splits at M into "4" and "13", and returns "4:13". "PT5M" returns "5:00", and
     * "PT7S" returns "0:07" after padding the single seconds digit.
     */
    private String parseDuration(String duration) {
        String result;
        // indexOf above 0 is enough because the two-character "PT" prefix means S or M can never
        // sit at index 0.
        boolean seconds = duration.indexOf('S') > 0;
        boolean minutes = duration.indexOf('M') > 0;
        String splitResult;
        if (seconds) {
            splitResult = duration.substring(2, duration.length() - 1);
        } else {
            splitResult = duration.substring(2, duration.length());
        }
        String[] array;
        if (minutes && seconds){
            array = splitResult.split("M");
            result = array[0];
            splitResult = array[1];
        }else if (minutes){
            result = splitResult.substring(0, splitResult.indexOf('M'));
            splitResult = "00";
        } else if (seconds) {
            result = "0";
        } else {
            result = "0";
            splitResult = "00";
        }

        if (splitResult.length() == 1) {
            splitResult = "0" + splitResult;
        }
        return result + ":" + splitResult;
    }

}
