/*
 * Shows stored rows of watched, liked or saved videos. Each row has a thumbnail, its title and
 * date, its duration, and a bar and time showing where playback stopped. Tapping a row opens
 * MainActivity with the video's id, title, pause point and date. The delete icon asks for
 * confirmation first. It then deletes from the VideoHistory table chosen by the title last passed
 * to updateAdapter, and removes the row only when that delete returns 1.
 */
package com.jalratra.MyAllHdMovies.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.MilliesToTimeString;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoryVideoListAdapter extends RecyclerView.Adapter<HistoryVideoListAdapter.MyViewHolder> {

    private List<VideoItemModel> videoItemModelList;
    private Context context;
    MySetting setting;
    /**
     * Picks the table a delete goes to. Only updateAdapter sets it, so updateAdapter must run
     * before any delete is confirmed.
     */
    String title;
    public HistoryVideoListAdapter(List<VideoItemModel> itemModelList, Context context) {
        this.context = context;
        this.videoItemModelList = itemModelList;
        setting=new MySetting(context);
    }
    /**
     * Replaces the whole list, so every row is rebound. Deletes work only when the title is "Liked
     * Videos", "History" or "Saved Videos".
     */
    public void updateAdapter(List<VideoItemModel> model,String title) {
        this.title = title;
        this.videoItemModelList=  model;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

//        Load recyclerView Layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_video_list_item_for_history, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

//        Get ItemModel
        final VideoItemModel model = videoItemModelList.get(position);
//        Set Values
        String videoTitleDate = model.getVideoTitle()+" | "+model.getVideoDate();
        holder.videoTitle.setText(videoTitleDate);
        // Puts the video id into the img.youtube.com thumbnail path. The app logo shows until the
        // image arrives.
        Picasso.with(context).load("https://img.youtube.com/vi/"+model.getVideoUrl()+"/mqdefault.jpg")
                .placeholder(R.drawable.app_logo)
                .into(holder.youTubeThumbnailView, new Callback() {
                    // Both outcomes hide the row's loading spinner, so it stops whether or not the
                    // thumbnail loads.
                    @Override
                    public void onSuccess() {
                        holder.progressBarLoader.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {
                        holder.progressBarLoader.setVisibility(View.GONE);
                    }
                });

        // Duration and pause point are stored as strings and parsed to ints, so a non-numeric
        // value throws NumberFormatException. They share one unit, so the bar's fill is their
        // ratio: a duration of 600000 with a pause at 150000 fills a quarter.
        int duration = Integer.parseInt(model.getVideoDuration());
        holder.videoDuration.setText(new MilliesToTimeString().conMilliesToTimeString(duration));
        holder.progressBar.setMax(duration);
        int pausePoint = Integer.parseInt(model.getVideoPauseAt());
        holder.progressBar.setProgress(pausePoint);

        holder.videoPauseAt.setText(new MilliesToTimeString().conMilliesToTimeString(pausePoint));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("video_id",model.getVideoUrl());
                intent.putExtra("video_title",model.getVideoTitle());
                // Passes the pause point as the stored string, not the int parsed above.
                intent.putExtra("video_pause_point",model.getVideoPauseAt());
                intent.putExtra("video_date",model.getVideoDate());
                context.startActivity(intent);
            }
        });

        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                alertDialog.setTitle("Confirm");

                // Not cancelable, so Back or a tap outside won't close the dialog; only Yes or No
                // does.
                alertDialog.setCancelable(false);

                alertDialog.setIcon(R.drawable.ic_delete_black_24dp);

                alertDialog.setMessage("Do you really want to delete this item.?");

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for "Yes".
                        Integer isDeleted = 0;
                        // Opens a new VideoHistory for each confirmed delete.
                        VideoHistory history = new VideoHistory(context);

                        if(title.equals("Liked Videos")) {
                            isDeleted = history.deleteLikedByUrl(model.getVideoUrl());
                        }else if(title.equals("History")){
                            isDeleted = history.deleteHistoryByUrl(model.getVideoUrl());
                        }else if(title.equals("Saved Videos")){
                            isDeleted = history.deleteSavedByUrl(model.getVideoUrl());
                        }
                        // isDeleted is unboxed for this comparison. It stays 0 when the title
                        // matches none of the three names, so any result other than 1 keeps the
                        // row and shows the failure toast.
                        if (isDeleted==1){
                            // Removes the row at the position captured when it was bound.
                            // notifyDataSetChanged after notifyItemRemoved rebinds every remaining
                            // row, so each listener gets its current position again.
                            videoItemModelList.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                            Toast.makeText(context,"Item Deleted.",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context,"Item Can't Deleted",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        //Action for "No".
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

    }



    @Override
    public int getItemCount() {
        return videoItemModelList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle,videoDuration,videoPauseAt;
        ImageView youTubeThumbnailView,deleteItem;
        LinearLayout linearLayout;
        ProgressBar progressBar, progressBarLoader;
        YouTubeThumbnailLoader youTubeThumbnailLoader;


        public MyViewHolder(View view) {
            super(view);
            // Each holder replaces the adapter's context with its view's context. The Picasso
            // loads, intents and dialogs then use that context.
            context= view.getContext();
//             initialize child Views

            youTubeThumbnailView = view.findViewById(R.id.video_thumbnail);
            videoTitle = view.findViewById(R.id.video_title);
            videoDuration = view.findViewById(R.id.video_duration);
            videoPauseAt = view.findViewById(R.id.video_pause_point);
            linearLayout = view.findViewById(R.id.video_layout);
            progressBar = view.findViewById(R.id.video_progress_indicator);
            progressBarLoader  = view.findViewById(R.id.thumbnail_progress);
            deleteItem  = view.findViewById(R.id.delete_item);
        }

    }

}
