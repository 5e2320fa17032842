/*
 * Launches Home from the package's launch intent with test data already in Firestore: three
 * categories, an active live stream, app version values and two hero banner documents. A local
 * HTTP server serves a PNG as the banner image. The test checks that the splash dialog closes
 * after 4 seconds and that the category grid shows the right order and texts. It also checks the
 * live tab, the update prompt leading to the store page, and the banners loading on one rotation
 * thread. A second Home with live streaming off hides the tab, and destroying both screens ends
 * the second splash and every rotation thread.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import cloudfunctions.CloudFunctionsServer;

/**
 * The start: Home, the app's launcher, as the user first sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The temporary root serves as the server's renditions folder, so files under it can be
     * fetched at /files/...
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Counts the live threads whose current stack contains a Home.MyRunnable frame, meaning
     * threads that are running the banner rotation at the time of the call.
     */
    private static long bannerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(Home.MyRunnable.class.getName()))).count();
    }

    @Test
    public void startShowsSplashGridLiveTabUpdatePromptAndBanner() throws Exception {
        // The path banner/1 under the root is what the server returns for /files/banner/1: the URL
        // path splits into "", "files", "banner" and "1", four parts, giving folder "banner" and
        // file "1".
        File banner = new File(folder.newFolder("banner"), "1");
        writePng(banner);
        CloudFunctionsServer server = new CloudFunctionsServer(folder.getRoot());
        server.start();
        FirebaseFirestore db = freshStore();
        // c2 is inactive ("N") and does not appear. c3 has displayOrder 1 and so comes before c1
        // with 2. c3 is the only one marked coming soon.
        videoConfig("categories", "c1").set(category("c1", "Second", "Y", "N", 2));
        videoConfig("categories", "c2").set(category("c2", "Hidden", "N", "N", 0));
        videoConfig("categories", "c3").set(category("c3", "First", "Y", "Y", 1));
        videoConfig("videoLiveStreaming", "s1").set(map("activeInd", "Y"));
        String imageUrl = server.getBaseUrl() + "/files/banner/1";
        // With this app version data Home shows the update prompt checked below. The hero entry
        // points both its mobile and tablet image at the served PNG.
        db.collection("metadata_videos").document("m").set(map("android", 1000, "appVersion", map("android", 1000),
                "hero", Arrays.asList(map("desc", "d", "targeturl", "t", "title", "Hero",
                        "imgsrc", Arrays.asList(map("mobile", imageUrl, "tablet", imageUrl))))));
        // A second document with its own hero, to check that banners from both documents share one
        // rotation thread.
        db.collection("metadata_videos").document("n").set(map("hero", Arrays.asList(map("desc", "d", "targeturl", "t",
                "title", "Second hero", "imgsrc", Arrays.asList(map("mobile", imageUrl, "tablet", imageUrl))))));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry resolves to Home.
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());
        ActivityController<Home> start = Robolectric.buildActivity(Home.class, launcher).setup();
        Home home = start.get();

        // The first dialog shown on start is the splash, recognised by its overlay layout.
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertTrue(splash.isShowing());
        assertTrue(splash.findViewById(R.id.overlayLayout) != null);
        // Advances the main looper's clock by 4 seconds, long enough for the splash to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(splash.isShowing());

        RecyclerView grid = home.findViewById(R.id.myvideoscategory_recycler_view);
        // Gives the RecyclerView a size so it lays out its cells; without a layout pass it has no
        // children to count.
        grid.layout(0, 0, 1000, 4000);
        // Two cells, since the inactive category is left out.
        assertEquals(2, grid.getChildCount());
        assertEquals("First", text(grid.getChildAt(0), R.id.txtVideoCatTitle));
        assertEquals("Coming Soon...", text(grid.getChildAt(0), R.id.txtComingSoon));
        assertEquals("Second", text(grid.getChildAt(1), R.id.txtVideoCatTitle));
        // The count comes from totalalbumcount, which category() sets to 3 for every category.
        assertEquals("Total 3", text(grid.getChildAt(1), R.id.txtTotal));
        assertEquals("", text(grid.getChildAt(1), R.id.txtComingSoon));
        assertEquals(View.VISIBLE, home.id_live_tab.getVisibility());

        assertEquals(home.getString(R.string.please_update), latestMessage());
        click(latestDialog(), android.R.id.button1);
        // The positive button opens the app's store page by package id.
        assertEquals("market://details?id=talnevik.tv.aniruddhatv", shadowOf(home).getNextStartedActivity().getDataString());

        ImageView slider = home.findViewById(R.id.id_slider_image);
        // Waits until the banner image has been fetched from the server and decoded into the
        // slider.
        waitFor(() -> slider.getDrawable() instanceof BitmapDrawable);
        // Both documents' banners rotate in one thread.
        waitFor(() -> bannerThreads() == 1);
        server.stop();

        videoConfig("videoLiveStreaming", "s1").set(map("activeInd", "N"));
        // Marks where the second Home's splash will land in the list of shown dialogs.
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<Home> withoutLive = Robolectric.buildActivity(Home.class).setup();
        // With activeInd "N" on the only stream, the live tab is hidden.
        assertEquals(View.GONE, withoutLive.get().id_live_tab.getVisibility());

        // Closed within the splash's 4 seconds: the splash and the banner rotations end with the screens.
        Dialog secondSplash = ShadowDialog.getShownDialogs().get(shown);
        withoutLive.pause().stop().destroy();
        start.pause().stop().destroy();
        assertFalse(secondSplash.isShowing());
        // Destroying the screens stops the rotation, and the wait lasts until no thread is still
        // in it.
        waitFor(() -> bannerThreads() == 0);
    }
}
