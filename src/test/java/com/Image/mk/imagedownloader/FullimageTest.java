/*
 * Robolectric tests for the full-screen picture screen and for how Ad opens it, with the local
 * search server serving the images. Most tests build Fullimage from an intent carrying a picture
 * link and name. They then press its download, detail or share buttons and check the saved file,
 * notification, permission flow, name panel or share intent. Downloads run on the executor from
 * Screens so a test can wait for them. Glide is torn down after each test so that a left-over load
 * cannot block the next one.
 */
package com.Image.mk.imagedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullimageTest {
    /**
     * A file name in the server's image folder, so the link built from it points at a picture that
     * exists.
     */
    static final String IMAGE = "cars-red-1";
    /**
     * Rebuilt before each test from the server's port; a test may change it before calling
     * start().
     */
    String link;

    @Before
    public void searchServer() throws Exception {
        Screens.useSearchServer();
        Screens.runAsyncTasksHere();
        // The same URL form the server uses for each item's link, so it can be compared with what
        // Ad passes on.
        link = "http://127.0.0.1:" + Screens.server.getPort() + "/images/" + IMAGE + ".png";
    }

    /** Glide lives for the whole run: a load that a test leaves running never reports, and later
     *  loads of the same picture would wait on it. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    @Test
    public void tappingAnImageInAdOpensItFullScreen() throws Exception {
        // Only the titles holding both cars and red match, cars-red-1 and cars-red-2, and sorting
        // puts cars-red-1 in the first tile.
        Ad ad = Screens.showFirstPage("cars red");
        RecyclerView grid = ad.findViewById(R.id.singleI_imagesview);
        // The grid creates no child views until it is measured and laid out.
        Screens.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.cardview_list).performClick();
        Intent intent = shadowOf(ad).getNextStartedActivity();
        assertEquals(Fullimage.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("fullimage"));
        assertEquals(IMAGE, intent.getStringExtra("imagename"));
    }

    @Test
    public void showsThePictureThenHidesTheProgressBar() throws Exception {
        Fullimage fullimage = start();
        // The picture comes over real HTTP on Glide's own threads, so the looper is polled until
        // the bar hides instead of being idled once.
        Screens.waitUntil(() -> fullimage.findViewById(R.id.progreassbar1).getVisibility() == View.GONE);
        assertNotNull(fullimage.photoView.getDrawable());
    }

    @Test
    public void downloadSavesThePictureAndNotifies() throws Exception {
        // Granted up front, so the click downloads without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fullimage fullimage = start();
        fullimage.findViewById(R.id.download).performClick();
        assertSaved(fullimage);
    }

    @Test
    public void aFailedDownloadClaimsNoSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server answers 404 for a name that is not in its folder, so the download fails.
        link = link.replace(IMAGE, "missing");
        Fullimage fullimage = start();
        fullimage.findViewById(R.id.download).performClick();
        Screens.waitForAsyncTasks();
        // Even on failure the download bar must be hidden again.
        assertEquals(View.GONE, fullimage.findViewById(R.id.downloadpbar).getVisibility());
        // No notification may be posted when nothing was saved.
        assertTrue(shadowOf(fullimage.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void downloadAsksForThePermissionAndFollowsTheAnswer() throws Exception {
        // No permission is granted here, so the click must ask for it first.
        Fullimage fullimage = start();
        fullimage.findViewById(R.id.download).performClick();
        String[] asked = shadowOf(fullimage).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // The test answers the request itself with code 1; a denial must toast and leave the bar
        // hidden.
        fullimage.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fullimage.findViewById(R.id.downloadpbar).getVisibility());

        // A grant must start the download, so the bar shows before the save is checked.
        fullimage.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, fullimage.findViewById(R.id.downloadpbar).getVisibility());
        assertSaved(fullimage);
    }

    @Test
    public void detailButtonTogglesTheNamePanel() {
        // detailShown is static and carries over between tests in one JVM, so it is set to 0
        // before the activity is built.
        Fullimage.detailShown = 0;
        Fullimage fullimage = start();
        View panel = fullimage.findViewById(R.id.detail_layout);
        fullimage.findViewById(R.id.detail).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(IMAGE, ((TextView) fullimage.findViewById(R.id.details)).getText().toString());
        // The second click must hide the panel again, so the state toggles on each click.
        fullimage.findViewById(R.id.detail).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void shareWritesTheImageAndOffersIt() throws Exception {
        Fullimage fullimage = start();
        fullimage.findViewById(R.id.share).performClick();
        // Picasso hands on a loaded picture after a 200 ms batch delay on its own thread's clock.
        Screens.waitUntil(() -> {
            // Each poll moves the main looper's clock on by 200 ms, and waitUntil repeats this
            // until the chooser has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(fullimage).peekNextStartedActivity() != null;
        });
        Intent chooser = shadowOf(fullimage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream URI is a file path, so it is turned back into a File to check where the
        // picture was written.
        File file = new File(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertEquals(fullimage.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        // The name must carry a run of digits, and the written file must not be empty.
        assertTrue(file.getName().matches("share_image_\\d+\\.png") && file.length() > 0);
    }

    private Fullimage start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fullimage.class)
                .putExtra("fullimage", link).putExtra("imagename", IMAGE);
        // setup() carries the activity through create, start and resume, so the picture load has
        // already begun when this returns.
        return Robolectric.buildActivity(Fullimage.class, intent).setup().get();
    }

    /** The download ends with the server's bytes in ImageDownloader/, named by the date, and a notice. */
    private static void assertSaved(Fullimage fullimage) throws Exception {
        // Waits for the download task and then runs what it posted to the main thread.
        Screens.waitForAsyncTasks();
        assertEquals(View.GONE, fullimage.findViewById(R.id.downloadpbar).getVisibility());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ImageDownloader").listFiles();
        // Exactly one file must be in the folder after one download.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The saved bytes must equal the served PNG byte for byte, so the response is stored as it
        // came, though the file is named .jpg.
        assertArrayEquals(Files.readAllBytes(new File("stubs/search/images/" + IMAGE + ".png").toPath()),
                Files.readAllBytes(saved[0].toPath()));
        // The notice is looked up under id 1.
        Notification notice = shadowOf(fullimage.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Image Downloader", notice.extras.getString(Notification.EXTRA_TITLE));
    }
}
