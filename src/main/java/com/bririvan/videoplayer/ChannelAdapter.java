/*
 * Lists favorite rows as channel_item views showing each row's name and a Picasso-loaded
 * thumbnail. A tap on the thumbnail or on the name starts SearchResult, passing that row's video
 * ID under the key M_PLAYLISTID.
 */
package com.bririvan.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private Context context;
    private List<FavoriteList> storyList;
    public static FavoriteDatabase favoriteDatabase;

    public ChannelAdapter(List<FavoriteList> storyList, Context context) {
        this.context = context;
        this.storyList = storyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.favTextView.setText(storyList.get(position).getVideoName());
        // The placeholder drawable shows until Picasso finishes loading the image URL.
        Picasso.get().load(storyList.get(position).getVideoImg()).placeholder(R.drawable.video_placeholder).into(holder.favImageView);
    }


    @Override
    public int getItemCount() {
        // One row per list entry, with no cap. The adapter keeps the caller's list reference.
        return storyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView favTextView;
        ImageView favImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            favTextView = itemView.findViewById(R.id.favTextView);
            favImageView = itemView.findViewById(R.id.favImageView);

            //click on thumbnail
            favImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so a recycled holder opens the
                    // row it currently shows, not the one it was created for.
                    int pos = getAdapterPosition();
                    FavoriteList video = storyList.get(pos);
                    Intent mainIntent = new Intent(context, SearchResult.class);

                    Bundle b = new Bundle();

                    b.putString("M_PLAYLISTID", video.getVideoID());
                    mainIntent.putExtras(b);
                    context.startActivity(mainIntent);
                }
            });

            // Same action as the thumbnail tap, so either view opens the row.
            favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    FavoriteList video = storyList.get(pos);
                    Intent mainIntent = new Intent(context, SearchResult.class);
                    Bundle b = new Bundle();
                    b.putString("M_PLAYLISTID", video.getVideoID());
                    mainIntent.putExtras(b);
                    context.startActivity(mainIntent);
                }
            });
        }
    }
}
