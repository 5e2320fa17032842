/*
 * Plays, downloads and gates videos through a local CloudFunctionsServer that serves files written
 * into a temporary folder, with Firestore holding the catalogue and subscription records. start()
 * writes the renditions, starts the server, points the app at it through the cloudfunctions.base
 * system property, seeds a free album a1 with three videos and a paid album a2, builds Home and
 * signs in; stop() clears the property and stops the server. The helpers read the player's private
 * fields by reflection, so the tests can check which item and sources it was given and whether it
 * is playing.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloudfunctions.CloudFunctionsServer;

/**
 * Online play, the download prompt and the paid album's subscription checks, through
 * NetworkConnect against the cloud-functions stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFunctionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CloudFunctionsServer server;
    private FirebaseFirestore db;
    private Home home;

    @Before
    public void start() throws Exception {
        // Each call creates folder/<videoId>/<width>, which the server exposes as
        // /files/<videoId>/<width>; vid1 gets 320 and 480, vid2 and vid3 only 320.
        rendition("vid1", 320, 1000);
        // 2 * 1024 * 1024 + 5 = 2097157 bytes, just over 2 MiB; the download test expects the
        // prompt to read "2MB", so the extra 5 bytes do not show.
        rendition("vid1", 480, 2 * 1024 * 1024 + 5);
        rendition("vid2", 320, 1000);
        rendition("vid3", 320, 1000);
        server = new CloudFunctionsServer(folder.getRoot());
        server.start();
        System.setProperty("cloudfunctions.base", server.getBaseUrl());

        db = freshStore();
        videoConfig("categories", "c1").set(category("c1", "Bhajans", "Y", "N", 1));
        db.collection("videos").document("a1").set(album("a1", "Free album", "c1", "1", "Y"));
        db.collection("videos").document("a2").set(album("a2", "Paid album", "c1", "2", "Y"));
        for (int i = 1; i <= 3; i++) {
            // Video i gets id vid<i> and play order i, so table rows 0, 1 and 2 are vid1, vid2 and
            // vid3.
            db.collection("videos").document("a1").collection("videos").document("v" + i).set(video("vid" + i, "V" + i, "Video " + i, i));
        }
        home = Robolectric.buildActivity(Home.class).setup().get();
        signedIn("pay@example.com");
    }

    @After
    public void stop() {
        // Cleared so a later test in the same JVM does not pick up the address of a server that
        // has been stopped.
        System.clearProperty("cloudfunctions.base");
        server.stop();
    }

    private void rendition(String videoId, int width, int size) throws Exception {
        File dir = new File(folder.getRoot(), videoId);
        dir.mkdirs();
        // setLength grows the empty file to size bytes without writing content; the tests check
        // only served sizes and URLs, never the bytes.
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, String.valueOf(width)), "rw")) {
            file.setLength(size);
        }
    }

    /**
     * The item the JW stand-in was loaded with, null before any.
     */
    private static PlaylistItem loaded(Video_view player) {
        // Reads the private field "item" of player.playerView; the tests compare the returned
        // object by identity to tell that a new item was loaded.
        return ReflectionHelpers.getField(player.playerView, "item");
    }

    private static boolean playing(Video_view player) {
        return ReflectionHelpers.getField(player.playerView, "playing");
    }

    /**
     * The loaded item's sources, each as its label and file.
     */
    private static List<String> sources(Video_view player) {
        List<String> sources = new ArrayList<>();
        for (MediaSource source : loaded(player).getSources()) {
            // The label also comes from a private field, so each entry is the label, a space and
            // the file URL, matching the expected strings in the tests.
            sources.add(ReflectionHelpers.getField(source, "label") + " " + source.getFile());
        }
        return sources;
    }

    @Test
    public void tappedVideoPlaysOnlineAndTheNextFollowsWhenItEnds() throws Exception {
        Video_view player = openFirstAlbum(home).get();
        TableLayout rows = player.findViewById(R.id.id_TableLayout_Video);
        String files = server.getBaseUrl() + "/files/";

        // Row 1 is vid2, which has only a 320 rendition, hence a single source.
        rows.getChildAt(1).performClick();
        waitFor(() -> loaded(player) != null);
        assertEquals(Arrays.asList("320p " + files + "vid2/320"), sources(player));
        assertTrue(playing(player));

        PlaylistItem second = loaded(player);
        // completeItem() ends the current item; the next row's video, vid3, is then expected to be
        // loaded and playing.
        player.playerView.completeItem();
        // Waits on object identity, because a new PlaylistItem replaces second when the next video
        // loads.
        waitFor(() -> loaded(player) != second);
        assertEquals(Arrays.asList("320p " + files + "vid3/320"), sources(player));
        assertTrue(playing(player));

        rows.getChildAt(0).performClick();
        // Waits for two sources rather than for a new item, since vid1 is the only video with both
        // 320 and 480 files.
        waitFor(() -> loaded(player).getSources().size() == 2);
        assertEquals(Arrays.asList("320p " + files + "vid1/320", "480p " + files + "vid1/480"), sources(player));

        // 480p, picked in the player, is past the next video's only source.
        player.playerView.setCurrentQuality(1);
        PlaylistItem inHighQuality = loaded(player);
        rows.getChildAt(1).performClick();
        waitFor(() -> loaded(player) != inHighQuality);
        assertEquals(Arrays.asList("320p " + files + "vid2/320"), sources(player));
    }

    @Test
    public void downloadMenuShowsTheServedSizeOrThatTheResolutionIsMissing() throws Exception {
        Video_view player = openFirstAlbum(home).get();
        View menu = ((TableLayout) player.findViewById(R.id.id_TableLayout_Video)).getChildAt(0).findViewById(R.id.id_img_download);

        // 480p exists for vid1, so the server's size for that file comes back in the prompt.
        menu.performClick();
        clickPopupItem("480p");
        waitFor(() -> latestMessage().equals("You are downloading a video of size 2MB"));
        // button1 is the dialog's positive button; confirming starts DownloadService, which
        // Robolectric records in the application shadow without running it.
        click(latestDialog(), android.R.id.button1);
        Intent download = shadowOf(player.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("signeUrl").endsWith("/files/vid1/480"));
        assertEquals("480p", download.getStringExtra("resolution"));

        menu.performClick();
        // No 720 file was written for vid1, so this choice ends in the toast instead of a size
        // prompt.
        clickPopupItem("720p");
        waitFor(() -> "Video with this resolution is not available please select lower resolution.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidAlbumOpensOnlyWithAnUnexpiredSubscriptionOrPremiumPlan() throws Exception {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        MainActivity albums = openAlbums(home);
        View paidAlbum = cell((RecyclerView) albums.findViewById(R.id.myvideos_recycler_view), 1);
        String buyPrompt = "To watch the videos, please download 'Talnevik Bhajan Music' app and subscribe to 'Paid album' album";

        // No subscription exists yet, so the tap ends in the buy prompt.
        paidAlbum.performClick();
        waitFor(() -> latestMessage().equals(buyPrompt));
        // Dismissed so the isShowing() check further down passes only once a new prompt appears.
        latestDialog().dismiss();

        // The server grant and the Firestore document share id f1; from here on only the
        // document's end date changes to flip the outcome.
        server.grantSubscription("pay@example.com", "a2", "f1");
        DocumentReference subscription = db.collection("users").document(uid).collection("video_subscription").document("f1");
        subscription.set(map("subscriptionEndDate", "2099-01-01 00:00:00"));
        paidAlbum.performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line still finds it.
        waitFor(() -> shadowOf(albums).peekNextStartedActivity() != null);
        assertEquals(Video_view.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());

        // The same subscription with an end date in the past: the tap must show the buy prompt
        // again.
        subscription.set(map("subscriptionEndDate", "2000-01-01 00:00:00"));
        paidAlbum.performClick();
        waitFor(() -> latestDialog().isShowing() && latestMessage().equals(buyPrompt));

        // A premium_plan document with a future end date is expected to open the album even though
        // subscription f1 has expired.
        db.collection("users").document(uid).collection("premium_plan").document("premiumplan").set(map("subscriptionEndDate", "2099-01-01 00:00:00"));
        paidAlbum.performClick();
        idle();
        assertEquals(Video_view.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
    }
}
