package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image off the main thread and shows it in the given ImageView. Run with (ImageView,
 * url) or (ImageView, url, name): given a name, the file MediaDB records for it is shown when it
 * exists, and otherwise the download is kept in the files dir and recorded under that name. A
 * failed download leaves the view as it is.
 */
public class DynamicList extends AsyncTask<Object, Void, Bitmap> {
    private final Context context;
    private ImageView imageView;

    public DynamicList(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // These casts run outside the try. A wrong parameter type throws ClassCastException
        // instead of giving null.
        imageView = (ImageView) params[0];
        String url = (String) params[1];
        String name = params.length > 2 ? (String) params[2] : null;
        try {
            MediaDB mediaDB = new MediaDB(context);
            if (name != null) {
                String path = mediaDB.getImagePath(name);
                // An empty path, or a recorded file that no longer exists, falls through to
                // downloading again.
                if (!path.equals("") && new File(path).exists()) {
                    return BitmapFactory.decodeFile(path);
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            byte[] data;
            try (InputStream input = connection.getInputStream()) {
                data = Util.toByteArray(input);
            } finally {
                connection.disconnect();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The bytes are kept only when they decode as an image and there is a name to record
            // them under.
            if (bitmap != null && name != null) {
                // The file name comes from the name's hash, so the same name overwrites its
                // earlier file.
                File file = new File(context.getFilesDir(), "img_" + name.hashCode());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                mediaDB.setImagePath(name, file.getPath());
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // null covers both a failed download and bytes that do not decode.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
