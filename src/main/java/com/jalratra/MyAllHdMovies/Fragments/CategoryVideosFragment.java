/*
 * Pages through the videos of one category from the server and shows them through a
 * VideoListAdapter inside a NestedScrollView. getAllVideos posts the current page number with the
 * category taken from the fragment arguments. On success it appends the results, and an empty page
 * marks the end of the list. A scroll listener asks for the next page only when the scroll view is
 * exactly at its bottom, no request is in flight and the end has not been reached. The fields
 * page, isLoading and isAtBottomList are shared by that listener and the request callbacks, and
 * they outlive view rebuilds.
 */
package com.jalratra.MyAllHdMovies.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Adapter.VideoListAdapter;
import com.jalratra.MyAllHdMovies.Models.VideoItemModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.APIManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the paged video list of one category.
 */
public class CategoryVideosFragment extends Fragment {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerViewLargeView;
    NestedScrollView nestedScrollView;
    VideoListAdapter videoListLargeAdapter;
    List<VideoItemModel> modelList = new ArrayList<>();
    ProgressBar progressBar;
    TextView reachedAtBottom;
    /**
     * Set once an empty page comes back and never cleared, so after that point scrolling requests
     * no more pages.
     */
    Boolean isAtBottomList = false;
    // True while a page is asked for, so scroll events meanwhile ask for no other page.
    Boolean isLoading = false;
    /**
     * Zero-based page number. It is raised before each scroll request and lowered again when that
     * request fails.
     */
    int page = 0;

    private static final String ARG_CATEGORY = "category";

    public CategoryVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Create the fragment through this method, because getAllVideos reads the category from the
     * arguments it sets.
     */
    public static CategoryVideosFragment newInstance(String category) {
        CategoryVideosFragment fragment = new CategoryVideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_videos, container, false);

        initAll(view);

        return view;
    }

    private void initAll(View view) {

        nestedScrollView = view.findViewById(R.id.scrollView);
        progressBar = view.findViewById(R.id.loading_video_bar);
        reachedAtBottom = view.findViewById(R.id.text_bottom_reach);

        recyclerViewLargeView = view.findViewById(R.id.recycler_view_video_list_large_view);
        // Only the first build asks for a page; a page built again shows the rows the tab has.
        if (getActivity() != null && videoListLargeAdapter == null) {
            getAllVideos();
        } else {
            // A rebuilt view starts no request, so the spinner is hidden, and the end label is
            // restored if an empty page was seen earlier.
            progressBar.setVisibility(View.GONE);
            if (isAtBottomList) {
                reachedAtBottom.setVisibility(View.VISIBLE);
            }
        }
        setRecyclerView();

    }

    private void setRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity());
        // Each build makes a new adapter over modelList, which already holds every row loaded so
        // far.
        videoListLargeAdapter = new VideoListAdapter(modelList, getActivity());

        recyclerViewLargeView.setLayoutManager(layoutManager);
        recyclerViewLargeView.setAdapter(videoListLargeAdapter);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and that is
        // the position the listener below tests.
        recyclerViewLargeView.setNestedScrollingEnabled(false);

        // To cheak scrollView Reached at the last
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child's bottom is compared with the visible bottom edge. For example, a
                // bottom of 3000 with a height of 1200 and a scroll of 1800 gives 0, which means
                // the view is at its end. Only an exact 0 triggers a new page.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                        .getScrollY()));

                if (diff == 0 && !isAtBottomList && !isLoading) {
                    // your pagination code
                    if (getActivity() != null) {

                        // Raised before the request so the request posts the next page number.
                        page++;
                        getAllVideos();
                    }
                }

            }
        });
    }

    public void getAllVideos() {

        // Set before posting so that scroll events arriving during the request start no other
        // page.
        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("category", getArguments().getString(ARG_CATEGORY));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager apiManager = new APIManager();
        apiManager.postJSONArrayAPI("http://movies-api.example/get_video_list_api.php", jsonObject, VideoItemModel.class, this.getActivity(), new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object response) {

                // Cast to a list of VideoItemModel, which matches the model class passed with the
                // request.
                List<VideoItemModel> newList = (List<VideoItemModel>) response;
                isLoading = false;

                // An empty page leaves the page number raised and sets the end flag, which stops
                // further paging.
                if (newList.size() == 0) {
                    reachedAtBottom.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isAtBottomList = true;


                } else {

                    // A new list, so the adapter sees the old rows followed by the new ones.
                    modelList = new ArrayList<>(modelList);
                    modelList.addAll(newList);
                    // The adapter reports the added rows as inserted at the old end. For example,
                    // 20 rows plus a page of 10 gives an insertion of 10 rows at position 20.
                    videoListLargeAdapter.updateAdapter(modelList);
                    progressBar.setVisibility(View.GONE);
                    reachedAtBottom.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError(String error) {
                // Clears the spinner and the in-flight flag, so a later bottom scroll can try
                // again.
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // The page never came, so the next scroll asks for it again.
                page--;

            }
        });

    }

}
