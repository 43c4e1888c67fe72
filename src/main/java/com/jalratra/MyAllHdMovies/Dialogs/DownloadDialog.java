/*
 * Dialog that inflates activity_download_dialog and lists download links in a vertical
 * RecyclerView through DownloadLinksAdapter. The two-argument constructor stores the context and
 * the list, and onCreate passes both to the adapter. The one-argument constructor stores neither,
 * so the layout manager and adapter then receive a null context and an empty list.
 */
package com.jalratra.MyAllHdMovies.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Adapter.DownloadLinksAdapter;
import com.jalratra.MyAllHdMovies.Models.DownloadLinkModel;
import com.jalratra.MyAllHdMovies.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom View Dialog
 */
public class DownloadDialog extends Dialog {

    DownloadLinksAdapter linksAdapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    List<DownloadLinkModel> downloadLinkModels = new ArrayList<>();
    private Context context;
    TextView titleTextView;
    String videoId;

    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, List<DownloadLinkModel> downloadLinkModels) {
        super(context);
        this.context = context;
        // Kept by reference and given to the adapter unchanged in setUpRecyclerView.
        this.downloadLinkModels = downloadLinkModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_dialog);

        titleTextView = findViewById(R.id.video_title_for_dw);

        // Runs after setContentView, because findViewById can only find the RecyclerView once the
        // layout has been inflated.
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        linksAdapter = new DownloadLinksAdapter(downloadLinkModels, context);
        recyclerView = findViewById(R.id.recycler_view_download_links);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(linksAdapter);
    }
}
