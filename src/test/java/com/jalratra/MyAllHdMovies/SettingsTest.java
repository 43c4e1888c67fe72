/*
 * Tests the category settings screen, where ticking categories records them in the database with
 * their tick order. On first run the button reads Go and refuses to leave until one category is
 * ticked; opened from the video list it reads Back, and the home tabs are rebuilt from the new
 * choice on return. The scroll test checks that rows scrolled away and back keep their tick state
 * and order numbers.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Activities.SettingsActivity;
import com.jalratra.MyAllHdMovies.Activities.VideoList;
import com.jalratra.MyAllHdMovies.Utils.MySetting;

import java.util.Arrays;

import movieapi.MovieApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void firstRunGoNeedsOneCategoryAndTicksStoreTheirOrder() {
        SettingsActivity settings = launch(SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recycler_view_category_setting);
        // Categories load asynchronously; three come from the test server's catalogue.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Action", "Comedy", "Drama"), texts(list));
        TextView go = settings.findViewById(R.id.back_stuff);
        assertEquals("Go", go.getText().toString());

        go.performClick();
        // Go with nothing ticked only shows this alert: no activity starts and the screen stays
        // open.
        assertEquals("Dear User, Please Select At least One Movie Category.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(nextStarted());
        assertFalse(settings.isFinishing());

        tick(settings, "Drama", "Action");
        // Column 1 is the category name and column 2 its tick order: Drama, ticked first, gets 1
        // and Action, ticked second, gets 2.
        Cursor cursor = db().getAllCategories();
        assertTrue(cursor.moveToNext());
        assertEquals("Drama", cursor.getString(1));
        assertEquals(1, cursor.getInt(2));
        assertTrue(cursor.moveToNext());
        assertEquals("Action", cursor.getString(1));
        assertEquals(2, cursor.getInt(2));
        assertFalse(cursor.moveToNext());

        go.performClick();
        assertTrue(settings.isFinishing());
        // Leaving with a valid choice clears the first-run flag that the splash screen reads.
        assertFalse(new MySetting(RuntimeEnvironment.getApplication()).getFirst());
        follow(VideoList.class);
    }

    @Test
    public void rowsScrolledAwayAndBackKeepTheirTicksAndANewTickTakesTheNextOrder() {
        // Adds 20 categories, Genre 10 to Genre 29, so with the three defaults the list holds 23
        // rows; scrolling down 5000 px and back makes the ticked rows leave and re-enter, so their
        // views are bound again.
        for (int i = 10; i < 30; i++) {
            MovieApiServer.addCategory("Genre " + i);
        }
        SettingsActivity settings = launch(SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recycler_view_category_setting);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        tick(settings, "Action", "Comedy");
        list.scrollBy(0, 5000);
        layout(list);
        list.scrollBy(0, -5000);
        assertTrue(((CheckBox) row(list, "Action").findViewById(R.id.setting_cat_checked)).isChecked());
        assertEquals("2", ((TextView) row(list, "Comedy").findViewById(R.id.setting_cat_order)).getText().toString());

        // Drama, ticked third, takes order 3, and the loop below requires each row's order to
        // equal its cursor position plus one.
        tick(settings, "Drama");
        Cursor cursor = db().getAllCategories();
        for (String category : new String[]{"Action", "Comedy", "Drama"}) {
            assertTrue(cursor.moveToNext());
            assertEquals(category, cursor.getString(1));
            assertEquals(cursor.getPosition() + 1, cursor.getInt(2));
        }
        assertFalse(cursor.moveToNext());
    }

    @Test
    public void settingsFromVideoListRebuildTheTabsEachWithItsOwnCategory() {
        ActivityController<VideoList> home = home("Action", "Comedy");
        assertEquals("Action", texts(row(tab(home.get(), 0), "Iron Harbor")).get(1));
        home.get().findViewById(R.id.view_controller).performClick();
        home.pause().stop();
        SettingsActivity settings = follow(SettingsActivity.class);
        TextView back = settings.findViewById(R.id.back_stuff);
        assertEquals("Back", back.getText().toString());

        tick(settings, "Action", "Comedy");
        // With this selection Back is refused with an alert and the screen stays open; after Drama
        // is ticked it finishes, and the rebuilt home shows a single Drama tab.
        back.performClick();
        assertFalse(settings.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        tick(settings, "Drama");
        back.performClick();
        assertTrue(settings.isFinishing());
        home.restart().start().resume();
        assertEquals(1, ((android.support.design.widget.TabLayout) home.get().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Drama", texts(row(tab(home.get(), 0), "Quiet River")).get(1));
    }
}
