/*
 * Shows a list of videos as small rows of thumbnail, title, date and category beside
 * MainActivity's player. Tapping a row sets MainActivity's title text, plays the video in its
 * player and removes the row. A row is also removed when its thumbnail fails to load.
 * updateAdapter takes a longer list and reports only the added tail as inserted, so existing rows
 * aren't rebound.
 */
package com.jalratra.MyAllHdMovies.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlayingVideoListAdapter extends RecyclerView.Adapter<PlayingVideoListAdapter.MyViewHolder> {

    private List<VideoItemModel> videoItemModelList;
    private Context context;
    MySetting setting;
    public PlayingVideoListAdapter(List<VideoItemModel> itemModelList, Context context) {
        this.context = context;
        this.videoItemModelList = itemModelList;
        setting=new MySetting(context);
    }
    /**
     * Treats the new list as the old one with items added at the end. Going from 10 to 15 items
     * reports 5 inserted at position 10. The first oldSize items aren't rebound, so they should
     * match the old list.
     */
    public void updateAdapter(List<VideoItemModel> model) {
        int newSize = model.size();
        int oldSize = this.videoItemModelList.size();
        this.videoItemModelList=  model;
        notifyItemRangeInserted(oldSize,newSize-oldSize);
    }
    int sec=0;
    int min=0;
    int hr=0;
    int total=0;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

//        Load recyclerView Layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_video_small_view, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

//        Get ItemModel
        final VideoItemModel model = videoItemModelList.get(position);
//        Set Values
        holder.videoTitle.setText(model.getVideoTitle());
        // Loads the small default thumbnail for the video id, with the app logo shown meanwhile.
        Picasso.with(context).load("https://img.youtube.com/vi/"+model.getVideoUrl()+"/default.jpg")
                .placeholder(R.drawable.app_logo)
                .into(holder.youTubeThumbnailView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError() {
                        // Drop videos whose thumbnail can't be loaded. The row is looked up again,
                        // as rows dropped since this bind have moved it.
                        try {
                            // If the model is already gone, indexOf gives -1. The
                            // IndexOutOfBoundsException that remove then throws, as ArrayList
                            // does, is caught below.
                            int index = videoItemModelList.indexOf(model);
                            videoItemModelList.remove(index);
                            notifyItemRemoved(index);
                            notifyDataSetChanged();
                        }catch (IndexOutOfBoundsException ex){
                            ex.printStackTrace();
                        }

                    }
                });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires context to be a MainActivity. This is the context of the row
                // views, which the holder sets.
                TextView mainVideoTitle = ((MainActivity)context).findViewById(R.id.main_title);

                YouTubePlayerView youTubePlayerView = ((MainActivity)context).findViewById(R.id.player);

                // The main title shows the title and date joined by " | ".
                String title = model.getVideoTitle()+" | "+model.getVideoDate();

                mainVideoTitle.setText(title);

                ((MainActivity)context).playVideo(model.getVideoUrl(),youTubePlayerView);

                // Removes the played row at the position captured at bind. The full
                // notifyDataSetChanged then rebinds the remaining rows, so their listeners hold
                // current positions.
                videoItemModelList.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }
        });
        holder.videoDate.setText(model.getVideoDate());
        holder.videoCategory.setText(model.getVideoCategory());

    }



    @Override
    public int getItemCount() {
        return videoItemModelList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle,videoCategory,videoDate;
        ImageView youTubeThumbnailView;
        LinearLayout linearLayout, parentLayout;
        TextView textView;
        YouTubeThumbnailLoader youTubeThumbnailLoader;
        public MyViewHolder(View view) {
            super(view);
            // Overwrites the adapter's context with the view's context, which the click handler
            // then casts to MainActivity.
            context= view.getContext();
//             initialize child Views

            youTubeThumbnailView = view.findViewById(R.id.video_thumbnail);
            videoTitle = view.findViewById(R.id.video_title);
            videoDate = view.findViewById(R.id.video_date);
            videoCategory = view.findViewById(R.id.video_category);
            linearLayout = view.findViewById(R.id.video_layout);
            parentLayout = view.findViewById(R.id.video_layout);

        }

    }

}
