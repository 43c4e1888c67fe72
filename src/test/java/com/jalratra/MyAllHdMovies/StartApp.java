/*
 * Walks one first-install session screen by screen: splash, settings with Action and Comedy
 * ticked, the video list, the player after a like, its download dialog, the video list again with
 * history, then My Stuff and its requests list. Each show call lays out the given view, prints its
 * texts and writes a numbered PNG, so the file names sort in the order the screens were visited.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Activities.MyStuff;
import com.jalratra.MyAllHdMovies.Activities.SettingsActivity;
import com.jalratra.MyAllHdMovies.Activities.VideoList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a fresh install against the server replacement, follows the screens a user
 * opens, prints each screen's texts and saves a picture of each in target/screens.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared counter for picture file names; it is only ever incremented, so the eight shows in
     * start produce 1-splash.png through 8-requests.png.
     */
    static int shot = 0;

    /**
     * Laying out first gives the root its size, which the bitmap needs, since Bitmap.createBitmap
     * rejects a zero width or height.
     */
    static void show(String name, View root) throws Exception {
        layout(root);
        System.out.println("== " + name + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens, relative to the working directory, on the first call; later
        // calls find it already there.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + (++shot) + "-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    @Test
    public void start() throws Exception {
        server();
        ActivityController<com.jalratra.MyAllHdMovies.Activities.SplashScreen> splash = Robolectric.buildActivity(com.jalratra.MyAllHdMovies.Activities.SplashScreen.class).setup();
        show("splash", splash.get());
        waitFor(() -> splash.get().isFinishing());

        SettingsActivity settings = follow(SettingsActivity.class);
        tick(settings, "Action", "Comedy");
        show("settings", settings);
        settings.findViewById(R.id.back_stuff).performClick();

        // The home screen is built from the intent the settings screen started when its button was
        // tapped.
        ActivityController<VideoList> home = Robolectric.buildActivity(VideoList.class, nextStarted()).setup();
        tab(home.get(), 0);
        show("videos", home.get());

        ActivityController<MainActivity> player = play(home, "Iron Harbor");
        // Waits for the other-videos list to fill so the picture includes it.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) player.get().findViewById(R.id.recycler_view_playing_list)).getAdapter().getItemCount() > 0);
        player.get().findViewById(R.id.like_video).performClick();
        show("player", player.get());
        player.get().findViewById(R.id.download_video).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        show("download", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        player.pause().stop().destroy();

        home.restart().start().resume();
        tab(home.get(), 0);
        show("videos-with-history", home.get());
        home.get().findViewById(R.id.txt_all_history).performClick();
        MyStuff stuff = follow(MyStuff.class);
        show("my-stuff", stuff);
        stuff.findViewById(R.id.stuff_requests).performClick();
        show("requests", stuff);
    }
}
