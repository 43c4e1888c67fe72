/*
 * Tests the player screen and the history it writes, using a main-looper clock that watch advances
 * instead of real waiting. pausePoint reads the single history row for a video id and returns its
 * stored pause point in milliseconds, after checking the stored duration. The first test switches
 * videos inside the player and follows the records into the home screen's history strip, its
 * resume intent and its delete. The others check resuming from a stored pause point and that like
 * and save store a video once.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Activities.VideoList;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * Advances the main looper's clock, so playback time and delayed main-thread work move on by
     * that many seconds without sleeping.
     */
    private static void watch(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Requires exactly one history row for the id, so playing a video again must not add rows.
     * Column 5 must hold the 600000 ms duration, and column 3 is parsed as the pause point, e.g.
     * "31000" gives 31000.
     */
    private static int pausePoint(String id) {
        Cursor cursor = db().getHistoryByUrl(id);
        assertEquals(1, cursor.getCount());
        cursor.moveToNext();
        assertEquals("600000", cursor.getString(5));
        int pause = Integer.parseInt(cursor.getString(3));
        cursor.close();
        return pause;
    }

    @Test
    public void playsTheTappedVideoSwitchesToAnotherAndRecordsHistoryForTheStrip() {
        ActivityController<VideoList> home = home("Action");
        ActivityController<MainActivity> player = play(home, "Steel Rain");
        MainActivity main = player.get();
        TextView title = main.findViewById(R.id.main_title);
        assertEquals("Steel Rain | 09-01-2019", title.getText().toString());
        RecyclerView others = main.findViewById(R.id.recycler_view_playing_list);
        // The playing list fills asynchronously, hence the wait; it must hold three titles and not
        // the one playing.
        waitFor(() -> others.getAdapter().getItemCount() == 3);
        assertFalse(texts(others).contains("Steel Rain"));

        watch(30);
        row(others, "Night Runner").performClick();
        assertEquals("Night Runner | 05-01-2019", title.getText().toString());
        assertEquals(2, others.getAdapter().getItemCount());
        int steelRain = pausePoint("act00000003");
        // 30 s of clock time must put Steel Rain's pause point in [30000, 40000) ms once switching
        // away records it.
        assertTrue(steelRain >= 30000 && steelRain < 40000);

        watch(10);
        player.pause().stop().destroy();
        int nightRunner = pausePoint("act00000002");
        // Only 10 s were watched after the switch, so Night Runner's point must stay below Steel
        // Rain's.
        assertTrue(nightRunner >= 10000 && nightRunner < steelRain);

        home.restart().start().resume();
        RecyclerView strip = home.get().findViewById(R.id.recycler_view_video_list_large_view_for_history);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.history_layout).getVisibility());
        layout(strip);
        List<String> first = texts(strip.getChildAt(0));
        assertEquals("Night Runner | 05-01-2019", first.get(1));
        assertEquals("10:00", first.get(0));
        // The position text uses whole seconds, e.g. 10450 ms gives "00:10"; this expected form
        // holds only for points under a minute, as here.
        assertEquals("00:" + nightRunner / 1000, first.get(2));
        ProgressBar progress = strip.getChildAt(0).findViewById(R.id.video_progress_indicator);
        // The bar's maximum is the stored 600000 ms duration, shown as "10:00", and its progress
        // is the raw pause point.
        assertEquals(600000, progress.getMax());
        assertEquals(nightRunner, progress.getProgress());
        assertEquals("Steel Rain | 09-01-2019", texts(strip.getChildAt(1)).get(1));

        strip.getChildAt(0).findViewById(R.id.video_layout).performClick();
        Intent resume = nextStarted();
        assertEquals(MainActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(String.valueOf(nightRunner), resume.getStringExtra("video_pause_point"));

        strip.getChildAt(1).findViewById(R.id.delete_item).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Item Deleted.", toast());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(0, count(db().getHistoryByUrl("act00000003")));
    }

    @Test
    public void resumingFromHistoryStartsAtThePausePoint() {
        db().insertHistory("Red Canyon", "act00000005", "90000", "14-01-2019", "600000");
        ActivityController<VideoList> home = home("Action");
        RecyclerView strip = home.get().findViewById(R.id.recycler_view_video_list_large_view_for_history);
        layout(strip);
        strip.getChildAt(0).findViewById(R.id.video_layout).performClick();
        home.pause().stop();
        // The player is built from the intent the strip started, so it receives the stored pause
        // point of 90000 ms; after pause the stored point must lie less than a second above it,
        // showing playback resumed there and not from zero.
        ActivityController<MainActivity> player = org.robolectric.Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        assertEquals("Red Canyon | 14-01-2019", ((TextView) player.get().findViewById(R.id.main_title)).getText().toString());
        player.pause();
        int pause = pausePoint("act00000005");
        assertTrue(pause >= 90000 && pause < 91000);
    }

    @Test
    public void likeAndSaveStoreThePlayingVideoOnce() {
        MainActivity main = play(home("Action"), "Iron Harbor").get();
        for (String list : new String[]{"Liked Videos", "Saved Videos"}) {
            View control = main.findViewById(list.startsWith("Liked") ? R.id.like_video : R.id.save_video);
            control.performClick();
            assertEquals("Added To " + list + ".", toast());
            control.performClick();
            assertEquals("Already In " + list + ".", toast());
        }
        assertEquals(1, count(db().getLikedByUrl("act00000001")));
        assertEquals(1, count(db().getSavedByUrl("act00000001")));
    }
}
