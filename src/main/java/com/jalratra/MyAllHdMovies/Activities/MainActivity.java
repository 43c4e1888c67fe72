/*
 * Plays a video in the YouTube player and keeps the user's place in it. onCreate reads the current
 * video from the intent, fills the views, starts the player through playVideo and asks the server
 * for the category's other videos. A later playVideo call with a tapped row's id switches the
 * current video fields. saveHistory writes the current video with the player's position and length
 * whenever the user leaves it, by a switch or by onPause. The like, save and download buttons act
 * on those same current fields. Server replies arrive on the main thread through APIManager, so
 * their callbacks change views directly.
 */
package com.jalratra.MyAllHdMovies.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jalratra.MyAllHdMovies.Adapter.PlayingVideoListAdapter;
import com.jalratra.MyAllHdMovies.Dialogs.DownloadDialog;
import com.jalratra.MyAllHdMovies.Models.DownloadLinkModel;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen. It plays the video it is given from its pause point, lists the other videos of
 * the category beside it, stores the current video in history when the user leaves it, and offers
 * like, save and download for it.
 */
public class MainActivity extends YouTubeBaseActivity {

    TextView mainTitleTextView, likeTextView, saveTextView, downloadTextView;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PlayingVideoListAdapter playingVideoListAdapter;
    /**
     * The same list object the adapter holds, so playVideo finds the tapped row here before the
     * adapter removes it.
     */
    List<VideoItemModel> videoItemModelList = new ArrayList<>();
    VideoHistory videoHistory;

    // The video now playing.
    String videoId, videoTitle, videoDate, videoCategory;
    /**
     * Start position in milliseconds for the first load only; it stays 0 unless the intent carries
     * one.
     */
    int pausePoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        videoTitle = intent.getStringExtra("video_title");
        videoDate = intent.getStringExtra("video_date");
        videoCategory = intent.getStringExtra("video_category");
        // Only a history row passes a pause point, as the stored string.
        if (intent.getStringExtra("video_pause_point") != null) {
            // The string is a stored getCurrentTimeMillis value, so "95000" starts the video 95
            // seconds in; a string that is not a whole number makes parseInt throw and onCreate
            // fails.
            pausePoint = Integer.parseInt(intent.getStringExtra("video_pause_point"));
        }

        // Views, the adapter and videoHistory must exist before the title is set and the player
        // and list are filled.
        initializeComponents();
        // Both parts are joined by plain string concatenation, so a missing extra shows as the
        // word null.
        mainTitleTextView.setText(videoTitle + " | " + videoDate);
        playVideo(videoId, youTubePlayerView);
        // The reply comes later on the main thread; until then the list beside the player is
        // empty.
        getCategoryVideos();
    }

    private void initializeComponents() {
        videoHistory = new VideoHistory(this);
        mainTitleTextView = findViewById(R.id.main_title);
        youTubePlayerView = findViewById(R.id.player);
        likeTextView = findViewById(R.id.like_video);
        saveTextView = findViewById(R.id.save_video);
        downloadTextView = findViewById(R.id.download_video);

        recyclerView = findViewById(R.id.recycler_view_playing_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        playingVideoListAdapter = new PlayingVideoListAdapter(videoItemModelList, this);
        recyclerView.setAdapter(playingVideoListAdapter);

        likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeVideo("Liked Videos");
            }
        });
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeVideo("Saved Videos");
            }
        });
        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDownloadLinks();
            }
        });
    }

    /**
     * The first call initializes the player and loads the video from the pause point. A later
     * call, from a tap in the list, stores the current video in history, then plays the tapped
     * one from the start as the current video.
     */
    public void playVideo(final String id, YouTubePlayerView view) {
        if (youTubePlayer == null) {
            // Initialization is asynchronous: youTubePlayer stays null until
            // onInitializationSuccess, so until then saveHistory does nothing and another
            // playVideo call takes this branch again.
            view.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    youTubePlayer = player;
                    // pausePoint is read when initialization succeeds, and is then either 0 or the
                    // history row's point.
                    player.loadVideo(id, pausePoint);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    // On failure youTubePlayer stays null, so leaving the screen writes no history
                    // row.
                    Toast.makeText(MainActivity.this, "Can Not Play This Movie.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // History is written before videoId, videoTitle and videoDate change, so the row
            // records the outgoing video with the time it reached.
            saveHistory();
            // The tapped row's title and date are found by its url in the category list; with
            // duplicate urls the last match wins.
            for (VideoItemModel model : videoItemModelList) {
                if (model.getVideoUrl().equals(id)) {
                    videoTitle = model.getVideoTitle();
                    videoDate = model.getVideoDate();
                }
            }
            videoId = id;
            // A switched-to video starts at 0, not at any stored pause point.
            youTubePlayer.loadVideo(id, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause rewrites the row, so coming back and leaving again keeps one history row per
        // video with the newest position.
        saveHistory();
    }

    /**
     * Replaces the current video's history row with one holding the player's pause point and
     * duration, so it comes first in the history strip.
     */
    private void saveHistory() {
        if (youTubePlayer == null) {
            return;
        }
        videoHistory.deleteHistoryByUrl(videoId);
        // Times are stored as decimal strings of milliseconds, such as 95000 for a pause 95
        // seconds in and 600000 for a ten-minute video; onCreate parses the first back into
        // pausePoint.
        videoHistory.insertHistory(videoTitle, videoId, String.valueOf(youTubePlayer.getCurrentTimeMillis()), videoDate, String.valueOf(youTubePlayer.getDurationMillis()));
    }

    /**
     * Stores the current video once in "Liked Videos" or "Saved Videos".
     */
    private void storeVideo(String list) {
        // Any list name other than Liked Videos goes to the saved table.
        boolean liked = list.equals("Liked Videos");
        Cursor cursor = liked ? videoHistory.getLikedByUrl(videoId) : videoHistory.getSavedByUrl(videoId);
        // The lookup is by url, so a video is stored at most once per list whatever its title.
        boolean stored = cursor.getCount() > 0;
        cursor.close();
        if (stored) {
            Toast.makeText(this, "Already In " + list + ".", Toast.LENGTH_SHORT).show();
            return;
        }
        String pause = String.valueOf(youTubePlayer.getCurrentTimeMillis());
        String duration = String.valueOf(youTubePlayer.getDurationMillis());
        if (liked) {
            videoHistory.insertLiked(videoTitle, videoId, pause, videoDate, duration);
        } else {
            videoHistory.insertSaved(videoTitle, videoId, pause, videoDate, duration);
        }
        Toast.makeText(this, "Added To " + list + ".", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists the first page of the category, less the video playing, beside the player.
     */
    private void getCategoryVideos() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", 0);
            // With a null category, org.json drops the key instead of storing it.
            jsonObject.put("category", videoCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new APIManager().postJSONArrayAPI("http://movies-api.example/get_video_list_api.php", jsonObject, VideoItemModel.class, MainActivity.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {
                List<VideoItemModel> otherVideos = new ArrayList<>();
                for (VideoItemModel model : (List<VideoItemModel>) object) {
                    // The playing video is left out by url: a reply of rows a, b and c while b
                    // plays lists a and c.
                    if (!model.getVideoUrl().equals(videoId)) {
                        otherVideos.add(model);
                    }
                }
                // The field now points at the new list, so playVideo searches the rows the adapter
                // shows.
                videoItemModelList = otherVideos;
                playingVideoListAdapter.updateAdapter(videoItemModelList);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void getDownloadLinks() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The server is asked by the current video's id, so after a switch in the list the
            // links are for the new video.
            jsonObject.put("url", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new APIManager().postJSONArrayAPI("http://movies-api.example/get_download_links_api.php", jsonObject, DownloadLinkModel.class, MainActivity.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {
                // Each tap sends a new request and opens a new dialog with the reply's link rows.
                new DownloadDialog(MainActivity.this, (List<DownloadLinkModel>) object).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MainActivity.this, "Can Not Get Download Links, Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
