/*
 * Shows video records as rows, each with a combined title line, a date, a category and a thumbnail
 * that Picasso loads from img.youtube.com using the record's URL field. If a thumbnail fails to
 * load, that record is dropped from the shared list, the RecyclerView is told of the removal, and
 * a delete request carrying the value is posted to the server. Tapping a row casts the current
 * context to VideoList and calls showRewardedAd with the row's fields, so rows must be inflated
 * inside a VideoList activity. updateAdapter expects each new list to start with the rows the old
 * list held.
 */
package com.jalratra.MyAllHdMovies.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.jalratra.MyAllHdMovies.Activities.VideoList;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private Context context;
    private List<VideoItemModel> videoItemModelList;
    int sec = 0;
    int min = 0;
    int hr = 0;
    int total = 0;
    MySetting setting;

    public VideoListAdapter(List<VideoItemModel> videoItemModelList, Context context) {
        this.context = context;
        this.videoItemModelList = videoItemModelList;
        setting = new MySetting(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView videoTitle, videoCategory, videoDate, videoDuration;
        YouTubeThumbnailLoader youTubeThumbnailLoader;
        ImageView youTubeThumbnailView;
        ProgressBar progressBar;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);

            // Replaces the adapter-wide context with the context of each newly inflated row view.
            // The click cast and the Picasso and API calls then use whichever context was stored
            // last.
            context = view.getContext();

            youTubeThumbnailView = view.findViewById(R.id.video_thumbnail);
            videoTitle = view.findViewById(R.id.video_title);
            videoCategory = view.findViewById(R.id.video_category);
            videoDate = view.findViewById(R.id.video_date);
            linearLayout = view.findViewById(R.id.video_layout);
            progressBar = view.findViewById(R.id.thumbnail_progress);

        }
    }

    /**
     * The old size is read before the reference is swapped, because afterwards both sizes would be
     * equal and nothing would be inserted. For example, going from 10 to 25 rows reports positions
     * 10 to 24 as inserted. Rows 0 to 9 are not rebound, so the new list must begin with the same
     * records.
     */
    public void updateAdapter(List<VideoItemModel> videoItemModels) {
        int newSize = videoItemModels.size();
        int oldSize = videoItemModelList.size();
        videoItemModelList = videoItemModels;
        notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    @Override
    public VideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_video_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final VideoItemModel model = videoItemModelList.get(position);

        // Joins title, date and category, as in "Title | date | category".
        String combined_text_title = model.getVideoTitle() + " | " + model.getVideoDate() + " | " + model.getVideoCategory();
        holder.videoTitle.setText(combined_text_title);

        String video_id = model.getVideoUrl();
        // Builds the thumbnail address by placing the record's URL field between the fixed path
        // and "/mqdefault.jpg".
        String urlthumbnail = "https://img.youtube.com/vi/" + video_id + "/mqdefault.jpg";

        // The app logo is shown until the image arrives. Success only hides the row's spinner.
        Picasso.with(context).load(urlthumbnail).placeholder(R.drawable.app_logo).into(holder.youTubeThumbnailView, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // If the model is no longer in the list, indexOf returns -1 and remove throws
                // IndexOutOfBoundsException. That exception is caught, so in that case the spinner
                // stays visible and no delete request is sent.
                try {
                    // Looked up again, as rows dropped since this bind have moved this one.
                    int index = videoItemModelList.indexOf(model);
                    videoItemModelList.remove(index);
                    VideoListAdapter.this.notifyItemRemoved(index);
                    // Rebinds every row from the removed index to the end, because each of them
                    // shifted up by one. For example, removing index 3 from 10 rows leaves 9, so 6
                    // rows starting at 3 are refreshed.
                    VideoListAdapter.this.notifyItemRangeChanged(index, videoItemModelList.size() - index);
                    holder.progressBar.setVisibility(View.GONE);
                    // The server delete goes out only after the local removal has succeeded.
                    deleteVideoApi(model.getVideoUrl());

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // Throws ClassCastException if the stored context is not a VideoList activity.
                VideoList videoList = (VideoList) context;
                videoList.showRewardedAd(model.getVideoUrl(), model.getVideoTitle(), model.getVideoDate(), model.getVideoCategory());

            }
        });

        holder.videoDate.setText(model.getVideoDate());
        holder.videoCategory.setText(model.getVideoCategory());

    }

    @Override
    public int getItemCount() {
        return videoItemModelList.size();

    }

    /**
     * Posts {"url": value} with no model class. Both callbacks are empty, so a failed delete
     * leaves the local removal in place and is not reported.
     */
    private void deleteVideoApi(String video_id) {

        String url = "http://movies-api.example/delete_record_api.php";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager apiManager = new APIManager();
        apiManager.postJSONArrayAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
