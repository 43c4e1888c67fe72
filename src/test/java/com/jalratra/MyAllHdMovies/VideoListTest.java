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

import java.util.Arrays;

import movieapi.MovieApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void tabsPageTheirCategoryDropVideosWithoutThumbnailAndOpenThePlayer() {
        VideoList home = home("Action", "Comedy").get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Action", tabs.getTabAt(0).getText().toString());
        assertEquals("Comedy", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Uncle Bob's Wedding | 03-02-2019 | Comedy", "Comedy", "03-02-2019", "The Wrong Bus | 07-02-2019 | Comedy", "Comedy", "07-02-2019"), texts(tab(home, 1)));

        RecyclerView action = tab(home, 0);
        assertEquals(4, action.getAdapter().getItemCount());
        View page = (View) action.getParent().getParent();
        NestedScrollView scroll = (NestedScrollView) page;
        View bottom = page.findViewById(R.id.text_bottom_reach);
        for (int i = 0; i < 3 && bottom.getVisibility() != View.VISIBLE; i++) {
            scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            tab(home, 0);
        }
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
}
