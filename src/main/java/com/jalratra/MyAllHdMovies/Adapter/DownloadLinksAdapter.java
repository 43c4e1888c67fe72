/*
 * Lists a video's download links as rows of format, type and quality, and downloads the tapped
 * link into a MyMovies folder on external storage. A tap builds the file name into the shared
 * movieName field and starts a DownloadMovie task. That task copies the name, and in onPreExecute
 * it copies the builder that ShowProgressBar has just made. It then streams the URL to the file
 * off the main thread and moves the notification's progress bar as bytes arrive. At the end it
 * posts either a completed notification that opens the file or a failed one. Every notification
 * goes out under id 1 through the shared manager field.
 */
package com.jalratra.MyAllHdMovies.Adapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratra.MyAllHdMovies.Models.DownloadLinkModel;
import com.jalratra.MyAllHdMovies.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DownloadLinksAdapter extends RecyclerView.Adapter<DownloadLinksAdapter.MyLinkHolder> {

    private List<DownloadLinkModel> downloadLinkModelList;
    private Context context;
    /**
     * Each ShowProgressBar call replaces this builder. A running task reads it only once, in
     * onPreExecute, and keeps its own reference after that.
     */
    NotificationCompat.Builder builder;
    /**
     * ShowProgressBar sets this field on each call. All tasks post through it with id 1.
     */
    NotificationManager manager;
    /**
     * Set on each tap. Each task keeps the name of its own tap.
     */
    String movieName;
    public DownloadLinksAdapter(List<DownloadLinkModel> itemModelList, Context context) {
        this.downloadLinkModelList = itemModelList;
        this.context = context;
    }
    public void updateAdapter(List<DownloadLinkModel> model) {
        this.downloadLinkModelList=  model;
        notifyDataSetChanged();
    }
    @Override
    public MyLinkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

//        Load RecyclerView Layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_download_atem, viewGroup, false);
        return new MyLinkHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyLinkHolder holder, final int position) {

//        Get ItemModel
        final DownloadLinkModel model = downloadLinkModelList.get(position);
//        Set Values

        String videoFormatText = model.getFormat()+" | "+model.getMime()+" | "+model.getQuality();
        holder.formatText.setText(videoFormatText);
        holder.downloadLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces in the title become underscores, and the format becomes the extension. A
                // title "Big Night" with format "mp4" gives "Big_Night.mp4". The field must be set
                // before the DownloadMovie object is built, because the task copies it when it is
                // constructed.
                movieName = model.getTitle().replace(" ","_")+"."+model.getFormat();
               DownloadLinksAdapter.DownloadMovie downloadMovie = new DownloadLinksAdapter.DownloadMovie();
               // The URL is the task's only argument, and doInBackground reads it as
               // string_url[0].
               downloadMovie.execute(model.getUrl());

            }
        });

    }


    @Override
    public int getItemCount() {
        return downloadLinkModelList.size();
    }

    /**
     * Creates a fresh builder with a progress bar at 0 of 100 and fetches the notification
     * manager, but posts nothing. The notification first appears on the first progress update or
     * when the task ends. Only the toast shows at once.
     */
    private void ShowProgressBar() {

        builder = new NotificationCompat.Builder(context);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setContentTitle("My Movies");
        builder.setContentText("Downloading Movie");
        builder.setProgress(100, 0, false);
        Toast.makeText(context, "Your Downloading Started.", Toast.LENGTH_SHORT).show();

    }
    /**
     * doInBackground copies the URL to a file and publishes whole percentages as strings.
     * onPostExecute then posts the completion or failure notification.
     */
    class DownloadMovie extends AsyncTask<String, String, String> {

        // Its own name and notification, which a later tap doesn't replace.
        String movieName = DownloadLinksAdapter.this.movieName;
        NotificationCompat.Builder builder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs first so that, when the builder field is copied below, it holds the builder
            // just made for this task.
            ShowProgressBar();
            builder = DownloadLinksAdapter.this.builder;
        }
        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // The error that stopped the download, or null once the whole file is written.
            if (error != null) {
                // Drops the progress bar and posts under the same id 1, so the failure text
                // replaces the progress notification.
                builder.setProgress(0, 0, false);
                builder.setContentText("Download Failed");
                manager.notify(1, builder.build());
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
           // Uses the same folder and name the file was written to, given as a bare path with no
           // scheme. The type is video/mp4 whatever the link's format was.
           String path = Environment.getExternalStorageDirectory().toString()+"/MyMovies/"+movieName;

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path), "video/mp4");
            // Request code 0 and no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            builder.setProgress(0, 0, false);//Remove the progress bar once the download is done
            builder.setContentText("Download Completed");
            builder.setAutoCancel(true);

            builder.setContentIntent(pendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);//Run the default notification sound

            manager.notify(1, builder.build());

            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string from doInBackground, parsed back to an int for
            // the 0 to 100 bar.
            builder.setProgress(100, Integer.parseInt(values[0]), false);
            // Re-posts the notification on every update, and an update comes once per buffer read,
            // so the same percentage is often posted several times.
            manager.notify(1, builder.build());

        }

        @Override
        protected String doInBackground(String... string_url) {
            int count;
            try {
                URL url = new URL(string_url[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // URLConnection reports -1 when the server sends no length. Then no percentage
                // is published.
                int lengthOfFile = urlConnection.getContentLength();
                // The bytes are read from url.openStream(), while the length above came from the
                // connection opened with openConnection. The 8192-byte buffer sits under the
                // 1024-byte reads below.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/MyMovies");


                if (!directory.exists()){
                   // If mkdir fails, the FileOutputStream below throws, and the catch returns that
                   // error.
                   directory.mkdir();
                }

                File outputFile = new File(directory, movieName);
                // The canonical path must lie inside MyMovies. A name with ".." segments or
                // separators that resolves elsewhere is refused, and the thrown IOException
                // becomes the task's error.
                if (!outputFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    inputStream.close();
                    throw new IOException("Invalid file name: " + movieName);
                }

                OutputStream outputStream = new FileOutputStream(outputFile);

                byte[] data = new byte[1024];

                long total = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;

                    // total is a long, so total*100 doesn't overflow for any int length. For
                    // example, 512 bytes read of 2048 gives 25.
                    if (lengthOfFile > 0) {
                        publishProgress(("" + (int) ((total * 100) / lengthOfFile)));
                    }
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }
            // Returning null tells onPostExecute that the whole stream was written and closed.
            return null;
        }
    }

    public class MyLinkHolder extends RecyclerView.ViewHolder {

        TextView formatText;
        RelativeLayout downloadLinkLayout;


        public MyLinkHolder(View view) {
            super(view);

//              initialize child Views

            formatText = view.findViewById(R.id.link_format);
            downloadLinkLayout = view.findViewById(R.id.download_link);
        }
    }
}
