/*
 * Tests the home screen, with one tab per chosen category, each paging its list from the test
 * server as the user scrolls to the bottom. scrollToBottom scrolls a tab's page to its end and
 * fires the scroll listeners. Other tests cover rows dropped per video, a failed page asked for
 * again, the update dialog for a higher server version, tabs rebuilt from all server categories
 * with network error messages, and the history strip's limit of eight.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Activities.VideoList;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;

import movieapi.MovieApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void tabsPageTheirCategoryDropVideosWithoutThumbnailAndOpenThePlayer() {
        VideoList home = home("Action", "Comedy", "Drama").get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Action", tabs.getTabAt(0).getText().toString());
        assertEquals("Comedy", tabs.getTabAt(1).getText().toString());
        // Each row contributes three texts, title line, category and date, so two Comedy videos
        // give six.
        assertEquals(Arrays.asList("Uncle Bob's Wedding | 03-02-2019 | Comedy", "Comedy", "03-02-2019", "The Wrong Bus | 07-02-2019 | Comedy", "Comedy", "07-02-2019"), texts(tab(home, 1)));

        // Showing Drama takes Action's page out; shown again, Action lists its first page once.
        tab(home, 2);
        RecyclerView action = tab(home, 0);
        // Action's first page holds four videos when the tab is shown again, with none repeated.
        assertEquals(4, action.getAdapter().getItemCount());
        View page = (View) action.getParent().getParent();
        NestedScrollView scroll = (NestedScrollView) page;
        View bottom = page.findViewById(R.id.text_bottom_reach);
        // Two scroll events at the bottom before the page comes back ask for one page.
        scrollToBottom(scroll);
        scrollToBottom(scroll);
        tab(home, 0);
        assertEquals(View.GONE, bottom.getVisibility());
        // A further scroll after that page arrived brings the list to five rows and leaves the
        // bottom text visible.
        scrollToBottom(scroll);
        tab(home, 0);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(5, action.getAdapter().getItemCount());
        assertFalse(MovieApiServer.hasVideo("act00000006"));
        assertTrue(MovieApiServer.hasVideo("act00000005"));

        row(action, "Steel Rain").performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("act00000003", intent.getStringExtra("video_id"));
        assertEquals("Steel Rain", intent.getStringExtra("video_title"));
        assertEquals("09-01-2019", intent.getStringExtra("video_date"));
        assertEquals("Action", intent.getStringExtra("video_category"));
    }

    private static void scrollToBottom(NestedScrollView scroll) {
        // Puts the content's bottom edge at the view's bottom, e.g. content bottom 3000 and view
        // height 1200 give a scroll position of 1800.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // Calls the tree observer's scroll notification directly so listeners registered there
        // react to the new position; the method is not public API, hence reflection.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void eachThumbnailThatFailsDropsItsOwnRow() {
        RecyclerView drama = tab(home("Drama").get(), 0);
        // Only two Drama videos keep rows, and the two ids checked below must answer false from
        // hasVideo.
        assertEquals(Arrays.asList("Quiet River | 01-03-2019 | Drama", "Drama", "01-03-2019", "Letters Home | 04-03-2019 | Drama", "Drama", "04-03-2019"), texts(drama));
        assertFalse(MovieApiServer.hasVideo("dra00000003"));
        assertFalse(MovieApiServer.hasVideo("dra00000004"));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        VideoList home = home("Action").get();
        RecyclerView action = tab(home, 0);
        NestedScrollView scroll = (NestedScrollView) action.getParent().getParent();
        // With the server stopped the page request from this scroll fails; after restarting it,
        // the next scroll must ask again and add the fifth row.
        MovieApiServer.stop();
        scrollToBottom(scroll);
        tab(home, 0);
        server();
        scrollToBottom(scroll);
        tab(home, 0);
        assertEquals(5, action.getAdapter().getItemCount());
    }

    @Test
    public void anUpdateDialogOnlyForAServerVersionAboveFour() {
        tab(home("Action").get(), 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The default version gives no dialog; version "5" makes a new VideoList show the update
        // dialog with the server's feature text.
        MovieApiServer.setVersionCode("5");
        tab(Robolectric.buildActivity(VideoList.class).setup().get(), 0);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Update App?", dialog.getTitle().toString());
        assertEquals("New update available with following new features : Faster lists and movie requests.", dialog.getMessage().toString());
    }

    @Test
    public void allCategoriesBuildTabsFromTheServerOrTellWhyNot() {
        VideoList home = home("Drama").get();
        tab(home, 0);
        home.getAllCategaries();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tabs are built once the server answers, asynchronously, hence waiting for three tabs.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Comedy", tabs.getTabAt(1).getText().toString());
        assertEquals("Comedy", texts(row(tab(home, 1), "The Wrong Bus")).get(1));

        MovieApiServer.stop();
        home.getAllCategaries();
        // A stopped server with a network present gives the slow-connection message, and no active
        // network gives the no-internet message. The second wait checks the start of the text
        // because the earlier toast stays the latest until the new one appears.
        waitFor(() -> toast() != null);
        assertEquals("Slow Internet Connection, Can Not Get Categories.", toast());
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.getAllCategaries();
        waitFor(() -> toast().startsWith("No Internet"));
        assertEquals("No Internet Connection, Please Connect To Internet.", toast());
    }

    @Test
    public void theHistoryStripShowsTheEightNewest() {
        // Nine rows for the same id, named Video 1 to Video 9; the strip holds eight and begins
        // with the last one inserted.
        for (int i = 1; i <= 9; i++) {
            db().insertHistory("Video " + i, "act00000001", "0", "01-01-2019", "1000");
        }
        RecyclerView strip = home("Action").get().findViewById(R.id.recycler_view_video_list_large_view_for_history);
        assertEquals(8, strip.getAdapter().getItemCount());
        layout(strip);
        assertEquals("Video 9 | 01-01-2019", texts(strip.getChildAt(0)).get(1));
    }
}
