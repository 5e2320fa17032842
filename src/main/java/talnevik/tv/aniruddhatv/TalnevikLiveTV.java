/*
 * Plays a live stream in full screen by wrapping its URL in an iframe in a small HTML page loaded
 * into a WebView. onCreate reads the URL from the "liveurl" extra, then builds and loads the page.
 * On pull-to-refresh it rebuilds the page with a random UUID appended to the URL and hides the
 * system bars again. The WebView is paused and resumed along with the activity. On back, its cache
 * and form data are cleared before the activity closes.
 */
package talnevik.tv.aniruddhatv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

public class TalnevikLiveTV extends AppCompatActivity {

    private WebView  webView;
    private String url;
    private String htmlContent;
    SwipeRefreshLayout mySwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talnevik_live_tv);
        webView = findViewById(R.id.Live_webview);
        mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
        // A missing extra leaves url null. The first page then embeds the text "null", because
        // String.valueOf turns null into that string.
        url = getIntent().getStringExtra("liveurl");
        // mDecorView must be set here, before the first hideSystemUI call at the end of onCreate.
        this.mDecorView = getWindow().getDecorView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // htmlEncode escapes quotes, angle brackets and ampersands, so the URL stays inside the
        // src attribute. For example, "a&b" is written as "a&amp;b", which the browser reads back
        // as "a&b".
        htmlContent = "<html lang=\"en\">\n" +
                "                    <head>\n" +
                "                    <title></title>\n" +
                "                    <meta charset=\"utf-8\">\n" +
                "                    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "                  <body bgcolor=\"#000000\" style=\"padding:0px;overflow:hidden;\">\n" +
                "    <p align=\"center\"><iframe  src=\""+TextUtils.htmlEncode(String.valueOf(url))+"\" frameborder=\"0\" style=\"overflow:hidden;height:98%;width:87%\" align=\"center\" allowfullscreen=\"true\"></iframe></p>\n"+
                "</body></html>";
        // The page is loaded from a string, with no base URL, so only the iframe fetches anything
        // from the network.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        mySwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    htmlContent = "<html lang=\"en\">\n" +
                            "                    <head>\n" +
                            "                    <title></title>\n" +
                            "                    <meta charset=\"utf-8\">\n" +
                            "                    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                            "                  <body bgcolor=\"#000000\" style=\"padding:0px;overflow:hidden\">\n" +
                            "    <p align=\"center\"><iframe  src=\""+TextUtils.htmlEncode(url+"&"+UUID.randomUUID())+"\" frameborder=\"0\" style=\"overflow:hidden;height:98%;width:87%\" align=\"center\" allowfullscreen=\"true\"></iframe></p>\n"+
                            "</body></html>";
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                    // The refresh spinner is stopped right after the load starts, without waiting
                    // for the page to finish.
                    mySwipeRefreshLayout.setRefreshing(false);
                    // The hide flags are applied again, since the IMMERSIVE flag clears them once
                    // the user brings the bars back.
                    hideSystemUI();
                }
            }
    );
        // Posting delays this until the layout has been attached. It then reloads the WebView and
        // makes sure the spinner is off.
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });
        hideSystemUI();
    }
    @Override
    public void onBackPressed() {
        // Clearing the cache and form data before super.onBackPressed() means they are removed
        // before the activity finishes.
        webView.clearCache(true);
        webView.clearFormData();
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called through reflection, and any failure to find or invoke it
            // is ignored. onResume below calls webView.onResume() directly.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch(ClassNotFoundException cnfe) {}
        catch(NoSuchMethodException nsme) {}
        catch(InvocationTargetException ite) {}
        catch (IllegalAccessException iae) {}
    }
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    private View mDecorView;
    // Show the system bars, keeping the layout stable
    private void showSystemUI() {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    /**
     * With IMMERSIVE, a swipe from the screen edge shows the bars and clears these hide flags. The
     * flags stay cleared until this method runs again, which happens in onCreate and after each
     * refresh.
     */
    private void hideSystemUI(){
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide nav bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Stay immersive while the user interacts
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }
}
