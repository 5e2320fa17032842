/*
 * Runs each start request on its own thread. It makes a random secret, stores it, derives an AES
 * key from it, and streams the signed url's response through an AES/CTR cipher into the path
 * SongSplit picks. The path is recorded with setSongPath only after the whole body is written. Any
 * exception deletes the file instead. Progress goes to a low-importance notification and to
 * EventBus, and finish reports the end state both ways.
 */
package talnevik.tv.aniruddhatv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import talnevik.tv.aniruddhatv.encryption.CipherCommon;

/**
 * Downloads a video off the main thread and keeps it AES/CTR encrypted under a fresh secret, which
 * MediaDB keeps under albumId + songId. The file is recorded in MediaDB only once it is whole.
 * Progress shows in a notification and goes out on EventBus as VideoEvent.
 */
public class DownloadService extends Service {
    private static final String CHANNEL_ID = "downloads";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // onStartCommand runs on the main thread, so the network and file work moves to a new
        // thread, one per start request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(intent.getStringExtra("signeUrl"), intent.getStringExtra("title"),
                        intent.getStringExtra("albumId") + intent.getStringExtra("songId"),
                        intent.getStringExtra("resolution"));
                // stopSelf with this startId stops the service only if startId is the most recent
                // start the service received.
                stopSelf(startId);
            }
        }).start();
        // The system does not restart the service after killing it, so a download cut off that way
        // is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String signedUrl, String title, String songName, String resolution) {
        // The same album and song ids give the same id, so a repeated download reuses one
        // notification.
        int notificationId = songName.hashCode();
        NotificationCompat.Builder notification = notificationBuilder(title);
        String path = new SongSplit(this).setDestinationSongPath(songName);
        // SongSplit signals failure with a string that begins "Error", and that text becomes the
        // final status.
        if (path.startsWith("Error")) {
            finish(notification, notificationId, path);
            return;
        }
        File file = new File(path);
        MediaDB mediaDB = new MediaDB(this);
        try {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            String secret = Base64.encodeToString(random, Base64.NO_WRAP);
            // The secret is stored under songName before any byte is fetched.
            mediaDB.setKeyPath(songName, secret);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CipherCommon.PBKDF2(secret.toCharArray(), CipherCommon.salt), "AES"),
                    new IvParameterSpec(CipherCommon.iv));

            HttpURLConnection connection = (HttpURLConnection) new URL(signedUrl).openConnection();
            // This is -1 when the server sends no length, or one too large for an int. The
            // progress bar is then indeterminate and the percent stays 0.
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // Long arithmetic keeps 100 * done from overflowing. For example, with total
                    // 1,000,000, two 8192-byte reads give 0 and then 1 (1,638,400 / 1,000,000).
                    int now = total > 0 ? (int) (100 * done / total) : 0;
                    // One notification and one event go out for each change in the whole percent,
                    // not for each read.
                    if (now != percent) {
                        percent = now;
                        notification.setProgress(100, percent, total <= 0).setContentText(percent + "%");
                        notify(notificationId, notification);
                        EventBus.getDefault().post(new VideoEvent("downloading", percent, null));
                    }
                }
            } finally {
                connection.disconnect();
            }
            // This is reached only after the streams have closed without error. Closing the
            // CipherOutputStream wrote its last bytes, so the recorded path points at a finished
            // file.
            mediaDB.setSongPath(songName, path, resolution);
            finish(notification, notificationId, "downloaded");
        } catch (Exception e) {
            // This removes the partial file, while the secret stored above stays in MediaDB.
            file.delete();
            finish(notification, notificationId, "Download failed");
        }
    }

    private NotificationCompat.Builder notificationBuilder(String title) {
        // Notification channels exist only from API 26, and creating a channel whose id already
        // exists does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the frequent progress updates from sounding or vibrating again.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.downloading)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
    }

    private void notify(int notificationId, NotificationCompat.Builder notification) {
        NotificationManagerCompat.from(this).notify(notificationId, notification.build());
    }

    /**
     * Ends the notification's progress with the status and posts that status: "downloaded" at 100
     * percent, a failure at 0.
     */
    private void finish(NotificationCompat.Builder notification, int notificationId, String status) {
        // A max of zero with indeterminate false removes the progress bar, leaving only the status
        // text.
        notification.setProgress(0, 0, false).setContentText(status);
        notify(notificationId, notification);
        EventBus.getDefault().post(new VideoEvent(status, status.equals("downloaded") ? 100 : 0, null));
    }
}
