/*
 * Main screen, made up of a horizontal, snapping strip of watched videos from the local history
 * table, one tab per stored category (each holding a CategoryVideosFragment), a banner ad, and a
 * rewarded ad shown before a video opens. onCreate checks for an app update over the network,
 * loads both ads, reads history and categories through VideoHistory, and wires buttons to
 * SettingsActivity and MyStuff. onResume reloads the rewarded ad, refreshes the history strip and
 * rebuilds the tabs when the settings flag asks for it. showRewardedAd opens a video: it starts
 * MainActivity at once when no ad is ready, or else from the ad's close callback using details
 * kept in four fields.
 */
package com.jalratra.MyAllHdMovies.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalratra.MyAllHdMovies.Adapter.CategoryFragmentAdapter;
import com.jalratra.MyAllHdMovies.Adapter.HistoryVideoListAdapter;
import com.jalratra.MyAllHdMovies.Fragments.CategoryVideosFragment;
import com.jalratra.MyAllHdMovies.Models.CategoryModel;
import com.jalratra.MyAllHdMovies.Models.VersonCheckModel;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;
import com.jalratra.MyAllHdMovies.Utils.ConnectionManager;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoList extends AppCompatActivity {



    /**
     * Shared with the history adapter; onResume clears and refills it in place while the strip is
     * showing.
     */
    List<VideoItemModel> historyModelList = new ArrayList<>();
    /**
     * Rebuilt from the category table by getOfflineCategories, or replaced by the server list in
     * getAllCategaries.
     */
    List<CategoryModel> categoryModels = new ArrayList<>();


    private AdView mAdView;
    AdRequest adRequest;
    RewardedVideoAd rewardedVideoAd;

    VideoHistory history;
    TextView myStuffTextView;

    HistoryVideoListAdapter historyVideoListAdapter;
    RecyclerView recyclerViewforHistory;

    LinearLayout historyLayout;

    TextView viewController;


    RecyclerView.LayoutManager layoutManagerHistory;


    MySetting setting;

    // Tabs Stuffs
    CategoryFragmentAdapter categoryFragmentAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;


    /**
     * Video id, title, date and category, held between showRewardedAd and the ad's close callback,
     * which needs them to open MainActivity.
     */
    String vId,vTitle,vDate,vCate;






    /**
     * Requests a new rewarded ad and sets its listener. It is called from onCreate, from every
     * onResume and after each ad closes, so a fresh ad is requested after each one shown.
     */
    public void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_idTest), new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads first so the next video has an ad requested, then opens the player with
                // the details stored by showRewardedAd.
                loadRewardedAd();
                Intent intent = new Intent(VideoList.this,MainActivity.class);
                intent.putExtra("video_id",vId);
                intent.putExtra("video_title",vTitle);
                intent.putExtra("video_date",vDate);
                intent.putExtra("video_category",vCate);
                startActivity(intent);
                Toast.makeText(VideoList.this, "Rewards closed.", Toast.LENGTH_SHORT).show();
            }

            // onRewardedVideoAdClosed follows and opens the video, whether or not the reward
            // was earned; the ad is kept for the next load.
            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
    }

    /**
     * Opens a video in MainActivity with the extras video_id, video_title, video_date and
     * video_category. When an ad is loaded, this method only stores the details and shows the ad;
     * the launch then happens in onRewardedVideoAdClosed.
     */
    public void showRewardedAd(String videoId,String videoTitle,String videoDate,String videoCate) {


        if ( rewardedVideoAd.isLoaded()) {

            vId = videoId;
            vTitle = videoTitle;
            vDate = videoDate;
            vCate = videoCate;

            rewardedVideoAd.show();
            Toast.makeText(this, "Be Calm, " + videoTitle + " Movie Is Loading. Don't Interrupt.", Toast.LENGTH_LONG).show();
        }else {


            // With no ad ready the video opens straight away, so a failed ad load does not stop
            // playback.
            Intent intent = new Intent(VideoList.this,MainActivity.class);
            intent.putExtra("video_id",videoId);
            intent.putExtra("video_title",videoTitle);
            intent.putExtra("video_date",videoDate);
            intent.putExtra("video_category",videoCate);
            startActivity(intent);



        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Runs asynchronously, so its update dialog can appear over the screen built below.
        getVersionCode();
        // The instance must exist before loadRewardedAd, which calls into it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadRewardedAd();
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // history must be set before getHistoryList and getOfflineCategories, which both query it.
        // initializeComponents must also run before them, since they use the views and the
        // fragment adapter it creates.
        history = new VideoHistory(this);
        initializeComponents();

        checkPermissions();
        setOnclick();
        getHistoryList();
        getOfflineCategories();

    }

    /**
     * Sends the package name to the update endpoint and compares the first record's version code
     * with the local value. For example, a server code of "5" is above 4, so the update dialog
     * appears, while "4" shows nothing.
     */
    private void getVersionCode() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName","com.example.movieapp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new APIManager().postJSONArrayAPI("http://api.example/check_update_api.php", jsonObject, VersonCheckModel.class, VideoList.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {

                List<VersonCheckModel> versonCheckModelList = (List<VersonCheckModel>) object;
                int versonCode = 4;

                // Only the first record is read, and its version code must be numeric text for
                // parseInt.
                if (versonCode < Integer.parseInt(versonCheckModelList.get(0).getVersionCode()))
                {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoList.this);
                    dialogBuilder.setTitle("Update App?");
                    dialogBuilder.setIcon(R.drawable.app_logo);
                    dialogBuilder.setMessage("New update available with following new features : " + versonCheckModelList.get(0).getNewThings());
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int whichButton) {

                            // Opens the store page through the market: scheme, using the installed
                            // package name.
                            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            startActivity(rate);


                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    dialogBuilder.show();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * On API 21 and up, if any of storage read, storage write or phone state is missing, requests
     * all three together with request code 0.
     */
    private void checkPermissions() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(getBaseContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getBaseContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getBaseContext(),
                            Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        0);
            }
        }
    }

    /**
     * Only looks up views and creates the empty fragment adapter; the history list and its layout
     * manager are set up in getHistoryList.
     */
    private void initializeComponents() {

        setting = new MySetting(this);
        historyLayout = findViewById(R.id.history_layout);

        //Tabs for categories
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);


        myStuffTextView = findViewById(R.id.txt_all_history);
        viewController = findViewById(R.id.view_controller);


        categoryFragmentAdapter = new CategoryFragmentAdapter(getSupportFragmentManager());
    }


    private void setOnclick() {


        viewController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoList.this,SettingsActivity.class));
            }
        });

        myStuffTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(VideoList.this,MyStuff.class));
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        loadRewardedAd();

        // The layout's visibility records whether history was found. VISIBLE means an adapter
        // already exists, so the list is refilled in place. GONE means getHistoryList found no
        // rows and created no adapter.
        if (historyLayout.getVisibility() == View.VISIBLE)
        {
            // Cleared before refilling so rows already shown are not repeated.
            historyModelList.clear();

            Cursor res = history.getAllHistory();
            if (res != null && res.getCount() > 0) {

                while (res.moveToNext()) {
                    VideoItemModel videoItemModel = new VideoItemModel();


                    videoItemModel.setVideoTitle(res.getString(1));
                    videoItemModel.setVideoUrl(res.getString(2));
                    videoItemModel.setVideoPauseAt(res.getString(3));
                    videoItemModel.setVideoDate(res.getString(4));
                    videoItemModel.setVideoDuration(res.getString(5));
                    historyModelList.add(videoItemModel);

                }

                historyVideoListAdapter.updateAdapter(historyModelList,"History");
            }
            res.close();
        }else if (historyLayout.getVisibility() == View.GONE)
        {
            Cursor res = history.getAllHistory();
            if (res != null && res.getCount() > 0) {

                while (res.moveToNext()) {
                    VideoItemModel videoItemModel = new VideoItemModel();


                    videoItemModel.setVideoTitle(res.getString(1));
                    videoItemModel.setVideoUrl(res.getString(2));
                    videoItemModel.setVideoPauseAt(res.getString(3));
                    videoItemModel.setVideoDate(res.getString(4));
                    videoItemModel.setVideoDuration(res.getString(5));
                    historyModelList.add(videoItemModel);

                }

                historyVideoListAdapter = new HistoryVideoListAdapter(historyModelList, getApplicationContext());
                historyVideoListAdapter.updateAdapter(historyModelList,"History");
                recyclerViewforHistory.setLayoutManager(layoutManagerHistory);
                recyclerViewforHistory.setAdapter(historyVideoListAdapter);
                historyLayout.setVisibility(View.VISIBLE);
                /*=======  SNAPPING THE RECYCLEVIEW CONTINOUSLY  =========*/

                SnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(recyclerViewforHistory);

            }
            res.close();
        }

        // Tabs are rebuilt only when the flag is set, and the flag is then cleared so later
        // resumes keep the current tabs.
        if (setting.getIsFromSettings())
        {
            getOfflineCategories();
            setting.setIsFromSettings(false);
        }

    }


    /**
     * Creates the horizontal layout manager and finds the list even when history is empty, because
     * onResume reuses both later. With rows, it builds the adapter, shows the strip and attaches a
     * LinearSnapHelper so scrolling settles on an item; with no rows, it hides the strip.
     */
    private void getHistoryList()
    {
        //getting video history
        layoutManagerHistory = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewforHistory = findViewById(R.id.recycler_view_video_list_large_view_for_history);
        final Cursor res = history.getAllHistory();
        if(res != null && res.getCount() > 0){

            while (res.moveToNext())
            {
                VideoItemModel videoItemModel = new VideoItemModel();


                videoItemModel.setVideoTitle(res.getString(1));
                videoItemModel.setVideoUrl(res.getString(2));
                videoItemModel.setVideoPauseAt(res.getString(3));
                videoItemModel.setVideoDate(res.getString(4));
                videoItemModel.setVideoDuration(res.getString(5));
                // Columns 1 to 5 hold the title, url, paused-at position, date and duration.
                historyModelList.add(videoItemModel);

            }

            historyVideoListAdapter = new HistoryVideoListAdapter(historyModelList, getApplicationContext());
            recyclerViewforHistory.setLayoutManager(layoutManagerHistory);
            recyclerViewforHistory.setAdapter(historyVideoListAdapter);
            historyLayout.setVisibility(View.VISIBLE);
            /*=======  SNAPPING THE RECYCLEVIEW CONTINOUSLY  =========*/

            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerViewforHistory);

        }else {
            historyLayout.setVisibility(View.GONE);
        }
        res.close();
    }

    /**
     * Reads columns 1 to 3 (name, order, checked flag) of every stored category row and makes one
     * tab per row. The name serves as both the fragment's "category" argument and the tab title.
     * The checked flag is copied but does not filter tabs here.
     */
    public void getOfflineCategories() {
        categoryModels.clear();
        Cursor cursor = history.getAllCategories();
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                CategoryModel categoryModel = new CategoryModel();

                categoryModel.setVideoCategory(cursor.getString(1));
                categoryModel.setCategoryOrder(String.valueOf(cursor.getInt(2)));
                categoryModel.setIsCategoryChecked(cursor.getInt(3));
                categoryModels.add(categoryModel);

            }
        }
        cursor.close();


        // Emptied before adding so that repeated calls don't stack duplicate tabs.
        categoryFragmentAdapter.clearAdapter();
        for (int i = 0;i<categoryModels.size();i++)
        {

            CategoryModel categoryModel = categoryModels.get(i);
            CategoryVideosFragment f = new CategoryVideosFragment();
            Bundle b = new Bundle();
            b.putString("category", categoryModel.getVideoCategory());
            f.setArguments(b);
            categoryFragmentAdapter.addFragment(f,categoryModel.getVideoCategory());



        }

        try {
            // Old pages and tabs are removed before the adapter is set again; any exception is
            // only printed.
            viewPager.removeAllViews();
            tabLayout.removeAllTabs();
            viewPager.setAdapter(categoryFragmentAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Builds the tabs from the server's category list instead of the database, using a fresh
     * fragment adapter each time. On error, a toast separates a slow connection from no
     * connection, based on ConnectionManager.
     */
    public void getAllCategaries()
    {
        JSONObject jsonObject = new JSONObject();

        new APIManager().postJSONArrayAPI("http://api.example/get_video_categories_api.php", jsonObject, CategoryModel.class, VideoList.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {
                categoryFragmentAdapter = new CategoryFragmentAdapter(getSupportFragmentManager());

                // The parsed server list replaces the field, so a later getOfflineCategories
                // clears this list instead of the earlier one.
                categoryModels = (List<CategoryModel>) object;

                for (int i = 0;i<categoryModels.size();i++)
                {

                    CategoryModel categoryModel = categoryModels.get(i);
                    CategoryVideosFragment f = new CategoryVideosFragment();
                    Bundle b = new Bundle();
                    b.putString("category", categoryModel.getVideoCategory());
                    f.setArguments(b);
                    categoryFragmentAdapter.addFragment(f,categoryModel.getVideoCategory());



                }



                viewPager.setAdapter(categoryFragmentAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onError(String error) {
                boolean isOnline = ConnectionManager.Connection(VideoList.this);
                if (isOnline)
                {
                    Toast.makeText(VideoList.this, "Slow Internet Connection, Can Not Get Categories.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(VideoList.this, "No Internet Connection, Please Connect To Internet.", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }
}
