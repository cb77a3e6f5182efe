/*
 * Binds FavoriteList rows to video cards: title, a thumbnail loaded by Picasso, duration, view
 * count, and a like checkbox with a localized label. Tapping the title or thumbnail opens
 * DefaultCustomUiActivity for that one video. Tapping the checkbox or its label adds or deletes a
 * "video"-typed copy of the row in Room. The static database handle is closed and rebuilt on every
 * bind and every toggle, and it is queried on the main thread. The adapter shows at most 50 rows.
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
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class YoutubeResultAdapter extends RecyclerView.Adapter<YoutubeResultAdapter.ViewHolder> {

    private List<FavoriteList> mStoryList;
    /**
     * Caps getItemCount: 80 rows show 50, and 12 rows show 12.
     */
    private final int limit = 50;
    private SharedPreferences sp;
    /**
     * Static and shared by every adapter instance. Each bind or toggle closes the previous handle
     * before it opens a new one.
     */
    public static FavoriteDatabase favoriteDatabase;
    private String sMLike, sMDislike;
    private int mLanguage;
    private Context ct;

    public YoutubeResultAdapter(Context ct, List<FavoriteList> mStoryList) {
        this.mStoryList = mStoryList;
        this.ct = ct;
        // The "APP_RESULT" preferences file holds the language index read on each bind.
        sp = ct.getSharedPreferences("APP_RESULT", Context.MODE_PRIVATE);
    }

    @Override
    public YoutubeResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_video_card, parent, false);
        return new ViewHolder(view);
    }
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");

    @Override
    public void onBindViewHolder(final YoutubeResultAdapter.ViewHolder holder, final int position) {
        // An empty list binds nothing.
        if(mStoryList.size() == 0) {
            return;
        }
        final FavoriteList video = mStoryList.get(position);

        //Initial favoriteDatabase
        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries()
                .build();

        // 0 English, 1 Chinese, 2 Korean, 3 Japanese
        mLanguage = sp.getInt("APP_LANG", 0);
        // Values outside 0 to 3 keep the labels from the previous bind, or null if no bind has set
        // them yet.
        if (mLanguage == 0) {
            sMLike = "Add to Favorite";
            sMDislike = "Remove from Favorite";
        } else if (mLanguage == 1) {
            sMLike = "加到最愛";
            sMDislike = "從最愛移除";
        } else if (mLanguage == 2) {
            sMLike = "즐겨찾기에 추가";
            sMDislike = "즐겨찾기에서 제거";
        } else if (mLanguage == 3) {
            sMLike = "お気に入りに追加";
            sMDislike = "お気に入りから削除";
        }

        //Check if I like
        FavoriteList favorite = new FavoriteList();
        // Holders are recycled, so the checkbox and label are reset before the lookup. Otherwise a
        // card could keep the checked state of the video it showed before.
        holder.mShareIcon.setChecked(false);
        holder.mShareText.setText(sMLike);
        favorite.setVideoID(video.getVideoID());
        favorite.setVideoImg(video.getVideoImg());
        favorite.setVideoName(video.getVideoName().replace(",", " "));
        favorite.setVideoSinger(video.getVideoSinger().replace(",", " "));
        favorite.setFavType("video");
        // Only a result of exactly 1 marks the card as liked.
        if (favoriteDatabase.favoriteDao().isFavorite1(video.getVideoID(), "video") == 1) {
            holder.mShareIcon.setChecked(true);
            holder.mShareText.setText(sMDislike);
        }

        holder.mTitleText.setText(video.getVideoName());
        holder.mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and thumbnail share this behavior: open the player for this one id, with
                // M_PLAY set to "SINGLEONE".
                Intent intent = new Intent(view.getContext(), DefaultCustomUiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("M_VIDEOID", video.getVideoID());
                bundle.putString("M_PLAY", "SINGLEONE");
                intent.putExtras(bundle);
                holder.mContext.startActivity(intent);
            }
        });

        Picasso.get()
                .load(video.getVideoImg())
                .placeholder(R.drawable.video_placeholder)
                .into(holder.mThumbnailImage);
        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DefaultCustomUiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("M_VIDEOID", video.getVideoID());
                bundle.putString("M_PLAY", "SINGLEONE");
                intent.putExtras(bundle);
                holder.mContext.startActivity(intent);
            }
        });

        // One listener serves both the checkbox and its label. It reads the stored state rather
        // than the checkbox, so the checkbox and label always end up matching the database.
        View.OnClickListener likeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteList favorite = new FavoriteList();
                favorite.setVideoID(video.getVideoID());
                favorite.setVideoImg(video.getVideoImg());
                favorite.setVideoName(video.getVideoName().replace(",", " "));
                favorite.setVideoSinger(video.getVideoSinger().replace(",", " "));
                favorite.setFavType("video");

                //Open favoriteDatabase
                if (favoriteDatabase != null) {
                    favoriteDatabase.close();
                }
                favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                        .allowMainThreadQueries()
                        .build();
                // If no liked row exists, the card is checked and a row is added. Otherwise the
                // card is unchecked and the row for this id and "video" type is deleted.
                if (favoriteDatabase.favoriteDao().isFavorite1(video.getVideoID(), "video") != 1) {
                    holder.mShareIcon.setChecked(true);
                    holder.mShareText.setText(sMDislike);
                    favoriteDatabase.favoriteDao().addData(favorite);
                } else {
                    holder.mShareIcon.setChecked(false);
                    holder.mShareText.setText(sMLike);
                    favoriteDatabase.favoriteDao().deleteByvideoid(video.getVideoID(), "video");
                }
            }
        };
        holder.mShareIcon.setOnClickListener(likeOnClickListener);
        holder.mShareText.setOnClickListener(likeOnClickListener);
        holder.mDurationText.setText(video.getVideoLength());
        holder.mViewCountText.setText(video.getVideoViewcount());
    }

    @Override
    public int getItemCount() {
        // Caps the count at limit, even when the list holds more rows.
        if (mStoryList.size() > limit)
            return limit;
        else
            return mStoryList.size();
    }

    /**
     * Looks up the card's views once per holder. mContext, the card's own context, is used to
     * start the player.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mTitleText;
        public final TextView mDurationText;
        public final TextView mViewCountText;
        public final ImageView mThumbnailImage;
        public final CheckBox mShareIcon;
        public final TextView mShareText;
        public final Context mContext;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mTitleText = view.findViewById(R.id.video_title);
            mThumbnailImage = view.findViewById(R.id.video_thumbnail);
            mShareIcon = view.findViewById(R.id.like_button_cb);
            mShareText = view.findViewById(R.id.video_share_text);
            mDurationText = view.findViewById(R.id.video_dutation_text);
            mViewCountText = view.findViewById(R.id.video_view_count);
        }
    }
}
