/*
 * Binds requested-movie records to rows showing the name, the date and a status label worked out
 * from the record's URL. The same rule sets the label and the tap action. With no URL the label
 * reads "Pending" and a tap shows a toast. An 11-character value reads "Watch" and opens
 * MainActivity with that value plus the title and date. A longer value reads "Download" and opens
 * it with a view intent. A shorter one reads "Invalid Request" and a tap does nothing. updateList
 * swaps in a whole new list and redraws every row.
 */
package com.jalratra.MyAllHdMovies.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Models.RequestedMovieModel;
import com.jalratra.MyAllHdMovies.R;

import java.util.ArrayList;
import java.util.List;

public class RequestedMovieAdapter extends RecyclerView.Adapter<RequestedMovieAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, keeping the same reference
     * rather than a copy, so later edits by the caller appear only after a notify call.
     */
    List<RequestedMovieModel> requestedMovieModels = new ArrayList<>();

    public RequestedMovieAdapter(Context context, List<RequestedMovieModel> requestedMovieModels) {
        this.context = context;
        this.requestedMovieModels = requestedMovieModels;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView movieNameTextView, movieDateTextView, movieStatusTextView;

        public MyViewHolder(View view) {
            super(view);

            movieNameTextView = view.findViewById(R.id.req_item_name);
            movieDateTextView = view.findViewById(R.id.req_item_date);
            movieStatusTextView = view.findViewById(R.id.req_item_status);
        }
    }

    @Override
    public RequestedMovieAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_movie_request_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible row is rebound; it
     * suits a list that changed in any way, not just by appending.
     */
    public void updateList(List<RequestedMovieModel> requestedMovieModelList) {
        requestedMovieModels = requestedMovieModelList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final RequestedMovieModel model = requestedMovieModels.get(position);

        holder.movieNameTextView.setText(model.getMovieName());
        holder.movieDateTextView.setText(model.getMovieDate());

        // Status rule by URL length, for example: null gives "Pending", 11 characters gives
        // "Watch" (green), 30 characters gives "Download" (blue), and 5 characters gives "Invalid
        // Request" (black).
        if (model.getMovieUrl() != null) {

            if (model.getMovieUrl().length() == 11) {

                holder.movieStatusTextView.setText("Watch");
                holder.movieStatusTextView.setBackgroundResource(R.drawable.selected_tab_green);

            } else if (model.getMovieUrl().length() > 11) {

                holder.movieStatusTextView.setText("Download");
                holder.movieStatusTextView.setBackgroundResource(R.drawable.selected_tab_blue);

            } else {
                holder.movieStatusTextView.setText("Invalid Request");
                holder.movieStatusTextView.setBackgroundResource(R.drawable.selected_tab_black);
            }

        } else {
            holder.movieStatusTextView.setText("Pending");
            holder.movieStatusTextView.setBackgroundResource(R.drawable.selected_tab);
        }

        // The click handler tests the captured model's URL again at tap time instead of reading
        // the label. A URL shorter than 11 characters matches neither inner branch, so tapping an
        // invalid row has no effect.
        holder.movieStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (model.getMovieUrl() != null)  {

                    if (model.getMovieUrl().length() == 11) {

                        // The raw URL value is passed under "video_id", together with the name and
                        // date that the row already shows.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("video_id", model.getMovieUrl());
                        intent.putExtra("video_title", model.getMovieName());
                        intent.putExtra("video_date", model.getMovieDate());
                        context.startActivity(intent);

                    } else if (model.getMovieUrl().length() > 11) {

                        // A longer value is parsed as a URI and handed to whichever app handles
                        // ACTION_VIEW for it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getMovieUrl()));
                        context.startActivity(i);

                    }

                } else {
                    // Reached only when no URL has been set, which is the same case the row labels
                    // "Pending".
                    Toast.makeText(context, "Dear User, Please Watch Other Movies, We are working continuesly to fulfill your request.", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return requestedMovieModels.size();
    }

}
