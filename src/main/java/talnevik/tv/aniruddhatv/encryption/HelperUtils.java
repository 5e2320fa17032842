package talnevik.tv.aniruddhatv.encryption;

import android.content.Context;

import talnevik.tv.aniruddhatv.MediaDB;

/**
 * Reads the secrets of downloaded videos, kept in MediaDB's keys table under video id + item id.
 */
public class HelperUtils {
    private static final HelperUtils instance = new HelperUtils();

    public static HelperUtils getInstance() {
        return instance;
    }

    /**
     * name must be the same key the secret was stored under with setKeyPath.
     */
    public String getSecretToken(Context context, String name) {
        return new MediaDB(context).getKey(name);
    }
}
