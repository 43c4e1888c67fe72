/*
 * Drives the My Stuff screen, reached from the home list's history link, through its history,
 * saved, liked and request lists. open keeps the activity and its list in fields, and show
 * switches the list and lays it out before returning its count. The first test likes both videos
 * and saves one, then checks that a delete removes the video only from the list on screen and that
 * clearing history keeps the other lists. The second checks that a requested catalogue title turns
 * from Pending to Watch on reload while an unknown one stays pending.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Activities.MyStuff;
import com.jalratra.MyAllHdMovies.Activities.VideoList;

import java.util.Arrays;

import movieapi.MovieApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyStuffTest {

    MyStuff stuff;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * Taps the history link on the given home screen and captures the MyStuff activity it starts;
     * show and the tests rely on stuff and list being set here.
     */
    private void open(ActivityController<VideoList> home) {
        home.get().findViewById(R.id.txt_all_history).performClick();
        stuff = follow(MyStuff.class);
        list = stuff.findViewById(R.id.recycler_view_my_stuff);
    }

    /**
     * Taps a list selector and lays the list out so its rows can be read, then returns the
     * adapter's item count for that list.
     */
    private int show(int choice) {
        stuff.findViewById(choice).performClick();
        layout(list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsResumeAndDeleteFromTheShownListOnly() {
        ActivityController<VideoList> home = home("Action");
        for (String title : new String[]{"Iron Harbor", "Night Runner"}) {
            ActivityController<MainActivity> player = play(home, title);
            player.get().findViewById(R.id.like_video).performClick();
            if (title.equals("Iron Harbor")) {
                player.get().findViewById(R.id.save_video).performClick();
            }
            // Destroying the player and restarting home lets the next title be played from the
            // same home screen, as a user coming back from the player would.
            player.pause().stop().destroy();
            home.restart().start().resume();
        }
        open(home);
        assertEquals(2, show(R.id.stuff_history));
        // Night Runner, played last, is the first history row.
        assertEquals("Night Runner | 05-01-2019", texts(list.getChildAt(0)).get(1));
        assertEquals(1, show(R.id.stuff_saved));
        assertEquals(2, show(R.id.stuff_liked));

        row(list, "Iron Harbor").findViewById(R.id.video_layout).performClick();
        Intent resume = nextStarted();
        assertEquals("act00000001", resume.getStringExtra("video_id"));
        assertNotNull(resume.getStringExtra("video_pause_point"));

        // Deleting from the liked list must leave the history and saved rows for act00000001, as
        // the three counts below check.
        row(list, "Iron Harbor").findViewById(R.id.delete_item).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, count(db().getLikedByUrl("act00000001")));
        assertEquals(1, count(db().getHistoryByUrl("act00000001")));
        assertEquals(1, count(db().getSavedByUrl("act00000001")));

        show(R.id.stuff_history);
        // The clear-all control asks for confirmation: the negative answer keeps both history
        // rows, while the positive one empties history and leaves one liked and one saved video.
        stuff.findViewById(R.id.top_right_multiple_task).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count(db().getAllHistoryStuff()));
        stuff.findViewById(R.id.top_right_multiple_task).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, count(db().getAllHistoryStuff()));
        assertEquals(1, show(R.id.stuff_liked));
        assertEquals(1, show(R.id.stuff_saved));

        stuff.findViewById(R.id.back_stuff).performClick();
        assertTrue(stuff.isFinishing());
    }

    @Test
    public void aRequestForACatalogueTitleTurnsFromPendingToWatch() {
        open(home("Action"));
        show(R.id.stuff_requests);
        EditText name = stuff.findViewById(R.id.request_movie_name);
        for (String movie : new String[]{"Quiet River", "Unknown Film"}) {
            name.setText(movie);
            stuff.findViewById(R.id.request_movie).performClick();
            waitFor(() -> "Movie Requested.".equals(toast()));
            // Clears the recorded toasts so the wait for the second request's toast cannot be met
            // by the first one.
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertEquals(Arrays.asList("Quiet River", "Unknown Film"), MovieApiServer.requests());
        layout(list);
        assertEquals("Pending", texts(row(list, "Quiet River")).get(2));

        // Reloading the requests list is what lets Quiet River's status change to Watch; Unknown
        // Film stays Pending and only shows a message when tapped.
        show(R.id.stuff_requests);
        waitFor(() -> {
            layout(list);
            return texts(row(list, "Quiet River")).get(2).equals("Watch");
        });
        assertEquals("Pending", texts(row(list, "Unknown Film")).get(2));
        row(list, "Unknown Film").findViewById(R.id.req_item_status).performClick();
        assertTrue(toast().contains("We are working"));
        row(list, "Quiet River").findViewById(R.id.req_item_status).performClick();
        Intent watch = nextStarted();
        assertEquals(MainActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("dra00000001", watch.getStringExtra("video_id"));
    }
}
