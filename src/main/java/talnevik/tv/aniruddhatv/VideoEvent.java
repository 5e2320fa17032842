package talnevik.tv.aniruddhatv;

import android.widget.ImageView;

/**
 * EventBus message of a download: its status ("downloading", "downloaded" or an error text), the
 * percent done, and the row icon to update, or null.
 */
public class VideoEvent {

    private String downloadStatus;
    /**
     * 0 to 100. DownloadService posts 100 for "downloaded" and 0 for a failure.
     */
    private int downloadPercent;
    /**
     * DownloadService always posts null here.
     */
    private ImageView imgDownload;

    public VideoEvent(String downloadStatus, int downloadPercent, ImageView imgDownload) {
        this.downloadStatus = downloadStatus;
        this.downloadPercent = downloadPercent;
        this.imgDownload = imgDownload;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public ImageView getImgDownload() {
        return imgDownload;
    }
}
