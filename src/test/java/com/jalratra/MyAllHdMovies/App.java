package com.jalratra.MyAllHdMovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Activities.SplashScreen;
import com.jalratra.MyAllHdMovies.Activities.VideoList;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import movieapi.MovieApiServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the server replacement, waiting on the paused main looper, following activities. */
public class App {

    public static void server() throws Exception {
        MovieApiServer.start();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app started last, as the system would. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Follows the splash of a fresh or a returning user to the screen it opens. */
    public static <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(expected);
    }

    /** Ticks categories as a user would on the first-run settings screen, then presses Go. */
    public static void tick(Activity settings, String... categories) {
        RecyclerView list = settings.findViewById(R.id.recycler_view_category_setting);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String category : categories) {
            row(list, category).findViewById(R.id.setting_cat_checked).performClick();
        }
    }

    /** The visible row of a RecyclerView that shows the text. */
    public static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static VideoHistory db() {
        return new VideoHistory(RuntimeEnvironment.getApplication());
    }

    /** A returning user with the categories stored in this order, on the main screen. */
    public static ActivityController<VideoList> home(String... categories) {
        new MySetting(RuntimeEnvironment.getApplication()).setFirst(false);
        for (int i = 0; i < categories.length; i++) {
            db().insertCategories(categories[i], 1, i + 1);
        }
        return Robolectric.buildActivity(VideoList.class).setup();
    }

    /** The video list of the tab at the position, once it has loaded and its thumbnails settled. */
    public static RecyclerView tab(Activity videoList, int position) {
        ViewPager pager = videoList.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        waitFor(() -> {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
            return page != null && page.findViewById(R.id.loading_video_bar).getVisibility() == View.GONE;
        });
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recycler_view_video_list_large_view);
        layout(list);
        waitFor(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.thumbnail_progress).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        return list;
    }

    /** Taps the video in the first tab of the main screen and opens the player it starts. */
    public static ActivityController<MainActivity> play(ActivityController<VideoList> home, String title) {
        row(tab(home.get(), 0), title).performClick();
        home.pause().stop();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Answers the latest dialog, an app AlertDialog, with its button. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
