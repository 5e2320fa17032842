/*
 * Downloads a WAV file through DownloadService from a local CloudFunctionsServer, checks it is
 * stored encrypted under a key derived from its album and song ids, reads it back through
 * EncryptedFileDataSourceFactory from several positions, then plays it offline in Video_view with
 * ExoPlayer and deletes it. serve() writes the file as vid1/480 and starts the server before each
 * test; stop() stops it afterwards. Each test sets free space with ShadowStatFs before download(),
 * which decides whether the file is saved and recorded in MediaDB or the notification reports an
 * error.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.firebase.firestore.FirebaseFirestore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cloudfunctions.CloudFunctionsServer;
import talnevik.tv.aniruddhatv.encryption.CipherCommon;
import talnevik.tv.aniruddhatv.encryption.HelperUtils;
import talnevik.tv.aniruddhatv.encryptionsource.EncryptedFileDataSourceFactory;

/**
 * Download through DownloadService, the encrypted file read back, offline play and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test instance and compared byte for byte with what is stored and with what is
     * decrypted.
     */
    private final byte[] original = wav();
    private final MediaDB mediaDB = new MediaDB(app);
    private CloudFunctionsServer server;
    /**
     * The folder whose free space each test sets through ShadowStatFs before downloading.
     */
    private File storage;

    @Before
    public void serve() throws Exception {
        File dir = folder.newFolder("vid1");
        Files.write(new File(dir, "480").toPath(), original);
        server = new CloudFunctionsServer(folder.getRoot());
        server.start();
        storage = ContextCompat.getExternalFilesDirs(app, null)[0];
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * One second of 8 kHz 16-bit mono sound as a WAV file.
     */
    private static byte[] wav() {
        int samples = 8000;
        // A 44-byte WAV header plus 2 bytes per sample: 44 + 16000 = 16044 bytes, little-endian as
        // WAV requires.
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 16000 = 16036 is the file length less its first 8 bytes; the byte
        // rate 16000 is 8000 samples a second times 2 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            // The cast keeps the low 16 bits, so the rising values wrap around instead of
            // overflowing.
            wav.putShort((short) (i * 37));
        }
        return wav.array();
    }

    private void download() throws Exception {
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("signeUrl", server.getBaseUrl() + "/files/vid1/480").putExtra("title", "Video 1")
                .putExtra("albumId", "vid1").putExtra("songId", "item").putExtra("resolution", "480p");
        // create() and startCommand(0, 1) run on the test thread while the download finishes
        // later, so download() waits until the service stops itself.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private String notificationText() {
        // Reads the text of the first posted notification, which the service sets to "downloaded"
        // or to the error.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static byte[] read(DataSource source, DataSpec spec) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.open(spec);
        byte[] buffer = new byte[777];
        int count;
        // Reads in 777-byte chunks until C.RESULT_END_OF_INPUT; a short read just appends fewer
        // bytes.
        while ((count = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            out.write(buffer, 0, count);
        }
        source.close();
        return out.toByteArray();
    }

    @Test
    public void downloadIsRecordedEncryptedAndReadsBackFromAnyPosition() throws Exception {
        ShadowStatFs.registerStats(storage, 40000, 40000, 40000);
        download();

        String path = mediaDB.getSongPath("vid1", "item");
        assertEquals("480p", mediaDB.getSongResolution("vid1", "item"));
        assertEquals("downloaded", notificationText());
        byte[] stored = Files.readAllBytes(new File(path).toPath());
        // Same length as the original but different bytes: AES/CTR adds no padding, so encryption
        // keeps the size.
        assertEquals(original.length, stored.length);
        assertFalse(Arrays.equals(original, stored));

        String secret = HelperUtils.getInstance().getSecretToken(app, "vid1item");
        // Rebuilds the key as the stored file is expected to use it: PBKDF2 over the per-download
        // secret with CipherCommon's salt, paired with CipherCommon's IV.
        SecretKeySpec key = new SecretKeySpec(CipherCommon.PBKDF2(secret.toCharArray(), CipherCommon.salt), "AES");
        IvParameterSpec iv = new IvParameterSpec(CipherCommon.iv);
        DataSource source = new EncryptedFileDataSourceFactory(Cipher.getInstance("AES/CTR/NoPadding"), key, iv,
                new DefaultBandwidthMeter.Builder(app).build()).createDataSource();
        Uri uri = Uri.fromFile(new File(path));
        assertArrayEquals(original, read(source, new DataSpec(uri)));
        // 1007 is not a multiple of the 16-byte AES block (62 × 16 + 15), so the source must start
        // decrypting partway into a block; the slice is bytes 1007 to 1506.
        assertArrayEquals(Arrays.copyOfRange(original, 1007, 1507), read(source, new DataSpec(uri, 1007, 500)));
        // C.LENGTH_UNSET reads from 4096 through to the end of the file.
        assertArrayEquals(Arrays.copyOfRange(original, 4096, original.length), read(source, new DataSpec(uri, 4096, C.LENGTH_UNSET)));
    }

    @Test
    public void downloadWithoutSpaceLeavesNoRecord() throws Exception {
        // Only 10 available blocks, so the service is expected to refuse to save.
        ShadowStatFs.registerStats(storage, 100, 10, 10);
        download();

        assertEquals("", mediaDB.getSongPath("vid1", "item"));
        assertEquals("Error, No space available.", notificationText());
    }

    @Test
    public void downloadedVideoPlaysOfflineGoesFullscreenResumesWhereItWasAndIsDeleted() throws Exception {
        ShadowStatFs.registerStats(storage, 40000, 40000, 40000);
        download();
        FirebaseFirestore db = freshStore();
        videoConfig("categories", "c1").set(category("c1", "Bhajans", "Y", "N", 1));
        db.collection("videos").document("a1").set(album("a1", "Free album", "c1", "1", "Y"));
        db.collection("videos").document("a1").collection("videos").document("v1").set(video("vid1", "V1", "Video 1", 1));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        signedIn("off@example.com");
        ActivityController<Video_view> controller = openFirstAlbum(home);
        Video_view player = controller.get();
        View row = ((TableLayout) player.findViewById(R.id.id_TableLayout_Video)).getChildAt(0);
        ImageView icon = row.findViewById(R.id.id_img_download);
        // The row shows the downloaded drawable because MediaDB already holds the record from
        // download().
        assertEquals(R.drawable.downloaded, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Left and come back to before any row is tapped: the tap still plays.
        controller.pause().stop().restart().resume();
        row.performClick();
        PlayerView exoView = player.findViewById(R.id.exoVideoOfflineplayer);
        assertEquals(View.VISIBLE, exoView.getVisibility());
        // Offline play uses the ExoPlayer view and hides the JW player view.
        assertEquals(View.INVISIBLE, player.playerView.getVisibility());
        Player first = exoView.getPlayer();
        waitFor(() -> first.getCurrentTrackGroups().length > 0);
        // audio/raw is how the WAV's PCM track is reported, showing the decrypted file was parsed.
        assertEquals("audio/raw", first.getCurrentTrackGroups().get(0).getFormat(0).sampleMimeType);

        View fullscreen = exoView.findViewById(R.id.exo_fullscreen_icon);
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, exoView.getLayoutParams().height);
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Delivered so the screen sees itself in landscape before the second tap switches back.
        controller.configurationChange(landscape);
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // 300 dp converted to pixels with the display density, the height restored in portrait.
        assertEquals((int) (300 * player.getResources().getDisplayMetrics().density), exoView.getLayoutParams().height);

        first.seekTo(250);
        // A full stop and restart builds a new player, which must resume at the 250 ms the old one
        // was seeked to.
        controller.pause().stop().restart().resume();
        Player resumed = exoView.getPlayer();
        assertNotSame(first, resumed);
        assertEquals(250, resumed.getCurrentPosition());

        String path = mediaDB.getSongPath("vid1", "item");
        icon.performClick();
        // The Delete entry is expected enabled because the video is downloaded.
        assertTrue(popupItem("Delete").isEnabled());
        clickPopupItem("Delete");
        assertFalse(new File(path).exists());
        assertEquals("", mediaDB.getSongPath("vid1", "item"));
        // After deletion the icon switches to the downloading drawable.
        assertEquals(R.drawable.downloading, shadowOf(icon.getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy();
        // Destroying the screen must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(player));
    }
}
