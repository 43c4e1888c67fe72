/*
 * Lets the user pick video categories by merging the server's category list with the rows stored
 * in the local database, then showing the result in a vertical list. onCreate creates the settings
 * helper, wires the views, starts the network fetch and attaches the adapter. The fetch answers
 * later and pushes the merged list into that same adapter. The back control re-reads the stored
 * categories and leaves only once at least one row exists: on first run it opens VideoList,
 * otherwise it simply closes.
 */
package com.jalratra.MyAllHdMovies.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Adapter.CategorySettingsAdapter;
import com.jalratra.MyAllHdMovies.Models.CategoryModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {


    TextView backTextView;
    ImageView clearAllImageView;

    /**
     * Replaced wholesale by the server response in onSuccess, so the adapter keeps the initial
     * empty instance until updateAdapter hands it the new list.
     */
    List<CategoryModel> categoryModelList = new ArrayList<>();
    /**
     * Rows read from the local category table; refilled by getOfflineCategories before every merge
     * and before every back-button check.
     */
    List<CategoryModel> categoryModelListOffline = new ArrayList<>();

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CategorySettingsAdapter categorySettingsAdapter;
    MySetting mySetting;
    VideoHistory videoHistory;
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must exist before initializeComponents, which reads the first-run flag from it.
        mySetting = new MySetting(this);

        initializeComponents();
        // Asynchronous: the adapter is attached below with an empty list, and the callback fills
        // it when the response arrives.
        getCategoriesApi();
        setUpRecyclerView();

    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        categorySettingsAdapter.updateAdapter(categoryModelList);
        recyclerView.setAdapter(categorySettingsAdapter);
    }

    private void getCategoriesApi() {

        JSONObject jsonObject = new JSONObject();

        new APIManager().postJSONArrayAPI("http://api.example/get_video_categories_api.php", jsonObject, CategoryModel.class, SettingsActivity.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object) {

                // Cast as a list of CategoryModel because the call above passed
                // CategoryModel.class for parsing.
                categoryModelList = (List<CategoryModel>) object;
                // An empty server answer falls back to showing the stored categories alone.
                if (categoryModelList.size() == 0)
                {

                    getOfflineCategories();
                    categorySettingsAdapter.updateAdapter(categoryModelListOffline);
                }
                else
                {
                    getOfflineCategories();

                    // Matches by category name: for each server category, a stored row with the
                    // same name supplies its checked state and order, so saved picks survive a
                    // refresh. For example, server "Action" plus a stored "Action" with checked 1
                    // and order "2" ends up checked with order "2". Server categories without a
                    // stored row keep the values the server gave.
                    for (int i = 0;i<categoryModelList.size(); i++)
                    {
                        for(int j = 0; j < categoryModelListOffline.size(); j++)
                        {
                            if (categoryModelList.get(i).getVideoCategory().equals(categoryModelListOffline.get(j).getVideoCategory()))
                            {
                                categoryModelList.get(i).setIsCategoryChecked(categoryModelListOffline.get(j).getIsCategoryChecked());
                                categoryModelList.get(i).setCategoryOrder(categoryModelListOffline.get(j).getCategoryOrder());
                                categoryModelList.get(i).setVideoCategory(categoryModelListOffline.get(j).getVideoCategory());
                            }
                        }
                    }



                    categorySettingsAdapter.updateAdapter(categoryModelList);


                }
            }

            // Failures do nothing, so the list stays as it was last set.
            @Override
            public void onError(String error) {

            }
        });

    }


    /**
     * Reads column 1 as the category name, column 2 as its order (kept as text) and column 3 as
     * the checked flag.
     */
    private void getOfflineCategories() {
        // Cleared first so that repeated calls don't append duplicates.
        categoryModelListOffline.clear();
        Cursor cursor = videoHistory.getAllCategories();
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                CategoryModel categoryModel = new CategoryModel();

                categoryModel.setVideoCategory(cursor.getString(1));
                categoryModel.setCategoryOrder(String.valueOf(cursor.getInt(2)));
                categoryModel.setIsCategoryChecked(cursor.getInt(3));
                categoryModelListOffline.add(categoryModel);

            }
        }
        cursor.close();
    }


    private void initializeComponents()
    {
        videoHistory = new VideoHistory(this);
        recyclerView = findViewById(R.id.recycler_view_category_setting);
        categorySettingsAdapter = new CategorySettingsAdapter(categoryModelList,this);
        backTextView = findViewById(R.id.back_stuff);
        // On first run the back control reads "Go", since it leads forward into VideoList rather
        // than back.
        if (mySetting.getFirst())
        {
            backTextView.setText("Go");
        }
        clearAllImageView = findViewById(R.id.top_right_multiple_task);
        setOnClick();
    }

    private void setOnClick()
    {
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-read so the check below sees the rows stored now rather than those read when
                // the screen opened.
                getOfflineCategories();
               if (mySetting.getFirst())
               {

                   // Any stored row satisfies this check; its checked flag is not looked at.
                   // Clearing the first-run flag makes SplashScreen open VideoList directly on
                   // later launches.
                   if (categoryModelListOffline.size() > 0)
                   {
                       mySetting.setFirst(false);
                       startActivity(new Intent(SettingsActivity.this,VideoList.class));
                       finish();
                   }else {
                       AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                       builder.setMessage("Dear User, Please Select At least One Movie Category.");
                       builder.setCancelable(false);
                       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();

                           }
                       });
                       builder.show();
                   }
               }else {

                   // Outside first run the screen just closes and returns to whatever opened it.
                   if (categoryModelListOffline.size() > 0)
                   {
                       finish();
                   }else {
                       AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                       builder.setMessage("Dear User, Please Select At least One Movie Category.");
                       builder.setCancelable(false);
                       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       });
                       builder.show();
                   }
               }
            }
        });
    }
}
