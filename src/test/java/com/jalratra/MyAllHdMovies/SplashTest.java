/*
 * Tests where the splash screen sends the user, driven by the first-run flag in MySetting. A fresh
 * install goes to settings and the splash finishes; with the flag cleared it opens the video list
 * and stays open, and coming back to it shows a closing message and then finishes. The second test
 * closes the splash during its wait and requires that nothing is started.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Activities.SettingsActivity;
import com.jalratra.MyAllHdMovies.Activities.SplashScreen;
import com.jalratra.MyAllHdMovies.Activities.VideoList;
import com.jalratra.MyAllHdMovies.Utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void firstRunOpensSettingsThenReturningUserGoesToVideoListAndBackCloses() {
        ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> first.get().isFinishing());
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        new MySetting(RuntimeEnvironment.getApplication()).setFirst(false);
        ActivityController<SplashScreen> again = Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(VideoList.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(again.get().isFinishing());

        // Stopping and restarting the splash stands for the user returning to it from the video
        // list.
        again.pause().stop().restart().start().resume();
        assertEquals("Closing App..", ((TextView) again.get().findViewById(R.id.app_status)).getText().toString());
        waitFor(() -> again.get().isFinishing());
    }

    @Test
    public void aSplashClosedDuringTheWaitOpensNothing() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // A real sleep followed by draining the main looper lets any pending delayed start run;
        // none may start because the splash was closed.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }
}
