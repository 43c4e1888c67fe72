/*
 * Checks the player's download dialog end to end against the test server started before each test.
 * setUp opens "Iron Harbor" from the Action list, and each test then taps format rows through
 * download, which waits until every tap has produced both its start toast and its final toast. The
 * first test checks the listed formats, the written files and the completion notification. The
 * second checks that a title with parent-directory steps ends in failure and leaves no file
 * outside the movie folder.
 */
package com.jalratra.MyAllHdMovies;

import static com.jalratra.MyAllHdMovies.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalratra.MyAllHdMovies.Activities.MainActivity;
import com.jalratra.MyAllHdMovies.Dialogs.DownloadDialog;
import com.jalratra.MyAllHdMovies.Models.DownloadLinkModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Player for "Iron Harbor", created afresh by setUp for each test; notification() also reads
     * through its notification service.
     */
    MainActivity player;

    @Before
    public void setUp() throws Exception {
        server();
        player = play(home("Action"), "Iron Harbor").get();
    }

    /**
     * Taps each named format row in order and requires the start toast right after each tap. Each
     * download later adds one more toast, so formats "mp4" and "3gp" make it wait for 2 × 2 = 4
     * toasts in all; waiting for fewer could let the caller read a file before it is complete.
     */
    private static void download(DownloadDialog dialog, String... formats) {
        RecyclerView links = dialog.findViewById(R.id.recycler_view_download_links);
        for (String format : formats) {
            row(links, format).performClick();
            assertEquals("Your Downloading Started.", toast());
        }
        waitFor(() -> ShadowToast.shownToastCount() == 2 * formats.length);
    }

    @Test
    public void downloadListsTheFormatsAndWritesTheWholeFileIntoMyMovies() throws Exception {
        player.findViewById(R.id.download_video).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Download", "mp4 | video/mp4 | 720p", "3gp | video/3gpp | 144p"), texts(dialog.getWindow().getDecorView()));

        // The second format is tapped while the first still downloads.
        download(dialog, "mp4", "3gp");
        assertEquals("Download Completed", toast());
        File file = new File(Environment.getExternalStorageDirectory(), "MyMovies/Iron_Harbor.mp4");
        // 98304 bytes is 96 KiB and the 3gp file below is 24576 bytes, 24 KiB, so both files are
        // checked to be written in full although their downloads overlapped.
        assertEquals(98304, file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("Iron Harbor act00000001 720p.mp4\nIron Harbor"));
        assertEquals(24576, new File(file.getParentFile(), "Iron_Harbor.3gp").length());
        assertEquals("Download Completed", notification());
    }

    private String notification() {
        // Reads the content text of the notification with id 1, the id both tests expect the
        // download to use.
        Notification notification = shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shadowOf(notification).getContentText().toString();
    }

    @Test
    public void aTitleWithParentStepsWritesNothingOutsideMyMoviesAndFails() {
        DownloadLinkModel link = new Gson().fromJson("{\"Title\":\"../../escaped\",\"Format\":\"mp4\",\"Mime\":\"video/mp4\",\"Quality\":\"720p\",\"Url\":\"http://movies-api.example/files/act00000001/720p.mp4\"}", DownloadLinkModel.class);
        DownloadDialog dialog = new DownloadDialog(player, Collections.singletonList(link));
        dialog.show();
        download(dialog, "mp4");
        assertEquals("Download Failed", toast());
        assertEquals("Download Failed", notification());
        File storage = Environment.getExternalStorageDirectory();
        assertFalse(new File(storage.getParentFile(), "escaped.mp4").exists());
        assertFalse(new File(storage, "escaped.mp4").exists());
    }
}
