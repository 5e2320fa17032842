package talnevik.tv.aniruddhatv;

import com.google.android.exoplayer2.util.Util;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the cloud functions. The system property "cloudfunctions.base" (scheme, host and port),
 * when set, stands in for "https://cloudfunctions.example"; unset, addresses are used as written.
 */
public class NetworkConnect {

    private static final String CLOUD_FUNCTIONS = "https://cloudfunctions.example";

    /**
     * POSTs the JSON body with the Bearer token and returns the response body; any failed request
     * gives "".
     */
    public String postRespWithToken(String url, JSONObject body, String idToken) {
        String base = System.getProperty("cloudfunctions.base");
        // Only addresses starting with the cloud functions prefix are rewritten. The path after
        // the prefix is kept.
        if (base != null && url.startsWith(CLOUD_FUNCTIONS)) {
            url = base + url.substring(CLOUD_FUNCTIONS.length());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The token is added as given. A null token sends "Bearer null".
            connection.setRequestProperty("Authorization", "Bearer " + idToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, gives "" without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(Util.toByteArray(in), "UTF-8");
            }
        } catch (Exception e) {
            // An empty reply body also gives "", so "" alone does not mean the request failed.
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
