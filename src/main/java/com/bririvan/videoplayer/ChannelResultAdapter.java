/*
 * Shows at most 50 channel results as youtube_video_card rows with title, thumbnail, duration,
 * view count and a favorite checkbox. On each bind it reads the language code from the
 * "APP_RESULT" preferences to pick the Add and Remove labels. It then reopens the static Room
 * database "myfavdb" and checks whether the row's ID is stored as a "channel" favorite to set the
 * checkbox. Tapping the checkbox or its label toggles that favorite by inserting or deleting a
 * row. Tapping the title or thumbnail opens SearchResult with the ID.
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

import java.util.List;

public class ChannelResultAdapter extends RecyclerView.Adapter<ChannelResultAdapter.ViewHolder> {
    /**
     * Caps the row count in getItemCount; for example, 73 results show 50 rows, and entries 50 to
     * 72 are never bound.
     */
    private final int limit = 50;

    // Variable to hold the playlist items
    private List<FavoriteList> mStoryList;

    private Context ct;

    private SharedPreferences sp;
    private int mLanguage;
    private String sMLike, sMDislike;
    public static FavoriteDatabase favoriteDatabase;

    public ChannelResultAdapter(Context context, List<FavoriteList> storyList) {
        mStoryList = storyList;
        this.ct = context;
        // The preference file is opened once here; APP_LANG is read again on every bind, so a
        // language change shows on rebound rows.
        this.sp = context.getSharedPreferences("APP_RESULT", Context.MODE_PRIVATE); //get Preference
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept from the item view so the click listeners can start SearchResult.
         */
        public final Context mContext;

        public final TextView mTitleText,mDurationText, mViewCountText, mShareText;
        public final ImageView mThumbnailImage;
        public final CheckBox mShareIcon;

        public ViewHolder(View v) {
            super(v);

            mContext = v.getContext();
            mTitleText = v.findViewById(R.id.video_title);
            mThumbnailImage = v.findViewById(R.id.video_thumbnail);
            mShareIcon = v.findViewById(R.id.like_button_cb);
            mShareText = v.findViewById(R.id.video_share_text);
            mDurationText = v.findViewById(R.id.video_dutation_text);
            mViewCountText = v.findViewById(R.id.video_view_count);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_video_card, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty list binds nothing; getItemCount then returns 0, so this guard only matters if
        // the list empties between count and bind.
        if (mStoryList.size() == 0) {
            return;
        }
        final FavoriteList video = mStoryList.get(position);

        //favorite database
        if (favoriteDatabase != null) {
            // The static instance is closed and rebuilt on every bind, which also closes whatever
            // instance an earlier bind or click opened.
            favoriteDatabase.close();
        }
        favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries().build();

        //read language Preference
        mLanguage = sp.getInt("APP_LANG", 0);
        // Codes outside 0 to 3 keep the labels from the previous bind, which are null before any
        // matching bind.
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

        //Favorite
        final FavoriteList favoriteList = new FavoriteList();

        //setfavorite to false and change to true
        holder.mShareIcon.setChecked(false);
        // A recycled holder may carry the previous row's state, so the checkbox and label are
        // reset before the database check.
        holder.mShareText.setText(sMLike);

        favoriteList.setVideoID(video.getVideoID());
        favoriteList.setVideoImg(video.getVideoImg());
        favoriteList.setVideoName(video.getVideoName().replace(",", " "));
        favoriteList.setVideoSinger(video.getVideoSinger().replace(",", " "));
        favoriteList.setFavType("channel");


        //to check is the story is favorite
        if (favoriteDatabase.favoriteDao().isFavorite1(video.getVideoID(), "channel") == 1) {
            // A result of 1 from the DAO for this ID under type "channel" marks the row as a
            // favorite: checked, with the Remove label.
            holder.mShareIcon.setChecked(true);
            holder.mShareText.setText(sMDislike);
        }


        holder.mTitleText.setText(video.getVideoName());
        holder.mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the clicked view's context, but the activity is started
                // from the holder's cached context.
                Intent mainIntent = new Intent(v.getContext(), SearchResult.class);
                Bundle b = new Bundle();

                b.putString("M_PLAYLISTID", video.getVideoID());

                mainIntent.putExtras(b);

                holder.mContext.startActivity(mainIntent);
            }
        });

        // Thumbnail loads asynchronously; the placeholder fills the view until then.
        Picasso.get().load(video.getVideoImg()).placeholder(R.drawable.video_placeholder).into(holder.mThumbnailImage);

        holder.mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(v.getContext(), SearchResult.class);
                Bundle b = new Bundle();

                b.putString("M_PLAYLISTID", video.getVideoID());
                mainIntent.putExtras(b);

                holder.mContext.startActivity(mainIntent);
            }
        });



        // One listener serves both the checkbox and its label, so tapping either toggles the same
        // favorite.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the row to store, with commas in the name and singer replaced by spaces;
                // for example "Rock,Pop" becomes "Rock Pop".
                FavoriteList favChannel = new FavoriteList();
                favChannel.setVideoID(video.getVideoID());
                favChannel.setVideoImg(video.getVideoImg());
                favChannel.setVideoName(video.getVideoName().replace(",", " "));
                favChannel.setVideoSinger(video.getVideoSinger().replace(",", " "));
                favChannel.setFavType("channel");

                // The click reads the static field at tap time and reopens the database the same
                // way bind does.
                if (favoriteDatabase != null) {
                    favoriteDatabase.close();
                }
                favoriteDatabase = Room.databaseBuilder(ct, FavoriteDatabase.class, "myfavdb")
                        .allowMainThreadQueries().build();
                // The checkbox has already flipped itself on tap, so the explicit setChecked calls
                // force it to match what the database now holds. If the ID is not yet stored, the
                // row is added and shows Remove; otherwise it is deleted by ID and "channel" and
                // shows Add.
                if (favoriteDatabase.favoriteDao().isFavorite1(video.getVideoID(), "channel") != 1) {
                    holder.mShareIcon.setChecked(true);
                    holder.mShareText.setText(sMDislike);
                    favoriteDatabase.favoriteDao().addData(favChannel);
                } else {
                    holder.mShareIcon.setChecked(false);
                    holder.mShareText.setText(sMLike);
                    favoriteDatabase.favoriteDao().deleteByvideoid(favChannel.getVideoID(), "channel");
                }
            }
        };
        // Both views share the listener built above.
        holder.mShareIcon.setOnClickListener(listener);
        holder.mShareText.setOnClickListener(listener);
        // Duration and view count are shown as stored strings, without formatting.
        holder.mDurationText.setText(video.getVideoLength());
        holder.mViewCountText.setText(video.getVideoViewcount());

    }


    @Override
    public int getItemCount() {
        // Applies the 50-row limit; shorter lists return their own size.
        if (mStoryList.size() > limit) {
            return limit;
        }
        return mStoryList.size();
    }


}
