/*
 * Shows the user's stored video lists and movie requests in one RecyclerView, swapping adapters by
 * the list chosen. shownList holds the choice. showList sets it, the title, which controls are
 * visible, and the rows read from VideoHistory. onResume and the clear-all dialog call showList
 * again so the screen follows the database. Requests are read locally first, then refreshed from
 * the server, whose answered urls are written into VideoHistory and reloaded. A new request is
 * stored only after the server answers it with status 200.
 */
package com.jalratra.MyAllHdMovies.Activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratra.MyAllHdMovies.Adapter.HistoryVideoListAdapter;
import com.jalratra.MyAllHdMovies.Adapter.RequestedMovieAdapter;
import com.jalratra.MyAllHdMovies.Models.RequestedMovieModel;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own lists: History, Liked Videos and Saved Videos through HistoryVideoListAdapter,
 * and the movie requests with a request form.
 */
public class MyStuff extends AppCompatActivity {

    TextView backTextView, titleTextView, historyTextView, likedTextView, savedTextView, requestsTextView, requestTextView;
    ImageView clearAllImageView;
    EditText movieNameEditText;
    LinearLayout requestLayout;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    HistoryVideoListAdapter historyVideoListAdapter;
    RequestedMovieAdapter requestedMovieAdapter;
    VideoHistory videoHistory;

    /**
     * The list shown: "History", "Liked Videos", "Saved Videos" or "Requests". The video titles
     * are also the ones HistoryVideoListAdapter deletes by.
     */
    String shownList = "History";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stuff);
        // Fields must be filled before setOnClick attaches listeners to them; no list is shown
        // yet, because onResume, which follows, does that.
        initializeComponents();
        setOnClick();
    }

    // Shown again on each return, so a video just watched from here shows its new pause point.
    @Override
    protected void onResume() {
        super.onResume();
        // On first start this shows History, the field's initial value; on later returns it shows
        // the list last chosen.
        showList(shownList);
    }

    private void initializeComponents() {
        videoHistory = new VideoHistory(this);
        backTextView = findViewById(R.id.back_stuff);
        titleTextView = findViewById(R.id.stuff_title);
        clearAllImageView = findViewById(R.id.top_right_multiple_task);
        historyTextView = findViewById(R.id.stuff_history);
        likedTextView = findViewById(R.id.stuff_liked);
        savedTextView = findViewById(R.id.stuff_saved);
        requestsTextView = findViewById(R.id.stuff_requests);
        requestLayout = findViewById(R.id.request_layout);
        movieNameEditText = findViewById(R.id.request_movie_name);
        requestTextView = findViewById(R.id.request_movie);

        recyclerView = findViewById(R.id.recycler_view_my_stuff);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Both adapters start empty and neither is attached here; showList attaches the one for
        // the chosen list.
        historyVideoListAdapter = new HistoryVideoListAdapter(new ArrayList<VideoItemModel>(), this);
        requestedMovieAdapter = new RequestedMovieAdapter(this, new ArrayList<RequestedMovieModel>());
    }

    private void setOnClick() {
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("History");
            }
        });
        likedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("Liked Videos");
            }
        });
        savedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("Saved Videos");
            }
        });
        requestsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("Requests");
            }
        });
        requestTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed of surrounding spaces before it is sent.
                requestMovie(movieNameEditText.getText().toString().trim());
            }
        });
        clearAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyStuff.this);
                alertDialog.setTitle("Confirm");
                // The dialog cannot be dismissed by back or an outside touch, so only Yes or No
                // closes it.
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_delete_black_24dp);
                // With Liked Videos shown, for example, the message reads "Do you really want to
                // delete all Liked Videos.?".
                alertDialog.setMessage("Do you really want to delete all " + shownList + ".?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clear all is hidden while Requests is shown, so the last branch only
                        // meets Saved Videos.
                        if (shownList.equals("History")) {
                            videoHistory.deleteAllHistory();
                        } else if (shownList.equals("Liked Videos")) {
                            videoHistory.deleteAllLiked();
                        } else {
                            videoHistory.deleteAllSaved();
                        }
                        // Re-reading the list after the delete shows it empty at once.
                        showList(shownList);
                        Toast.makeText(MyStuff.this, "All Items Deleted.", Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
    }

    /**
     * Shows one of the three video lists, or the requests. Clear all is offered for the video
     * lists only.
     */
    private void showList(String list) {
        // Stored first so that the clear-all dialog, onResume and refreshRequests see the list now
        // shown.
        shownList = list;
        titleTextView.setText(list);
        if (list.equals("Requests")) {
            requestLayout.setVisibility(View.VISIBLE);
            clearAllImageView.setVisibility(View.GONE);
            recyclerView.setAdapter(requestedMovieAdapter);
            // Stored requests show at once, and refreshRequests then updates them from the server
            // and reloads them.
            loadRequests();
            refreshRequests();
            return;
        }
        requestLayout.setVisibility(View.GONE);
        clearAllImageView.setVisibility(View.VISIBLE);

        Cursor cursor;
        // Any name other than History or Liked Videos reads the saved table.
        if (list.equals("History")) {
            cursor = videoHistory.getAllHistoryStuff();
        } else if (list.equals("Liked Videos")) {
            cursor = videoHistory.getAllLiked();
        } else {
            cursor = videoHistory.getAllSaved();
        }
        List<VideoItemModel> videoItemModelList = new ArrayList<>();
        // moveToNext starts before the first row, so an empty table gives an empty list and the
        // adapter shows no rows.
        while (cursor.moveToNext()) {
            VideoItemModel videoItemModel = new VideoItemModel();
            // Column 0 is not read; columns 1 to 5 hold the title, url, pause point, date and
            // duration, in the same order MainActivity passes them to insert.
            videoItemModel.setVideoTitle(cursor.getString(1));
            videoItemModel.setVideoUrl(cursor.getString(2));
            videoItemModel.setVideoPauseAt(cursor.getString(3));
            videoItemModel.setVideoDate(cursor.getString(4));
            videoItemModel.setVideoDuration(cursor.getString(5));
            videoItemModelList.add(videoItemModel);
        }
        cursor.close();
        // The adapter gets its rows before it is attached, so the first layout already shows them.
        historyVideoListAdapter.updateAdapter(videoItemModelList, list);
        recyclerView.setAdapter(historyVideoListAdapter);
    }

    /**
     * Lists the stored requests: column 1 is the name, 2 the url (null while pending), 3 the date.
     */
    private void loadRequests() {
        List<RequestedMovieModel> requestedMovieModels = new ArrayList<>();
        Cursor cursor = videoHistory.getAllRequests();
        while (cursor.moveToNext()) {
            RequestedMovieModel requestedMovieModel = new RequestedMovieModel();
            requestedMovieModel.setMovieName(cursor.getString(1));
            requestedMovieModel.setMovieUrl(cursor.getString(2));
            requestedMovieModel.setMovieDate(cursor.getString(3));
            requestedMovieModels.add(requestedMovieModel);
        }
        cursor.close();
        // The adapter is given a fresh list on each call, so repeated loads do not add duplicates.
        requestedMovieAdapter.updateList(requestedMovieModels);
    }

    /**
     * Asks the server for the requests it has answered and stores each answered url.
     */
    private void refreshRequests() {
        // The body is an empty JSON object, and the reply is parsed into RequestedMovieModel rows.
        new APIManager().postJSONArrayAPI("http://movies-api.example/get_requested_movies_api.php", new JSONObject(), RequestedMovieModel.class, MyStuff.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {
                for (RequestedMovieModel model : (List<RequestedMovieModel>) object) {
                    // Rows without a url are still pending and leave the stored request as it is;
                    // each answered row is matched to the stored one by movie name.
                    if (model.getMovieUrl() != null) {
                        videoHistory.updateRequest(model.getMovieName(), model.getMovieUrl());
                    }
                }
                // The reply can arrive after the user has switched to a video list; the rows are
                // then read again on the next visit to Requests.
                if (shownList.equals("Requests")) {
                    loadRequests();
                }
            }

            @Override
            public void onError(String error) {
                // On failure, the locally stored requests stay shown as they were.
                Toast.makeText(MyStuff.this, "Can Not Refresh Requests, Please Check Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the name to the server, then stores it as a pending request dated today.
     */
    private void requestMovie(final String movieName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("movie_name", movieName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null model class makes APIManager return the raw reply text, which is ignored here;
        // only a 200 reply leads to onSuccess.
        new APIManager().postJSONArrayAPI("http://movies-api.example/request_movie_api.php", jsonObject, null, MyStuff.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {
                // The date is day-month-year, with two digits for the day and month, formatted in
                // the device's default locale.
                String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                // A null url marks the request as pending until refreshRequests stores the
                // server's answer.
                videoHistory.insertRequest(movieName, null, today);
                // The field is cleared only on success, so after a failure the typed name stays
                // for another try.
                movieNameEditText.setText("");
                // Reloaded from the table so the new pending row shows with the others.
                loadRequests();
                Toast.makeText(MyStuff.this, "Movie Requested.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MyStuff.this, "Can Not Send Request, Please Check Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
