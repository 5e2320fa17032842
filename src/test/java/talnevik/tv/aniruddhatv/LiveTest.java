/*
 * Checks the live screens: ChoseLiveStream lists the active videoLiveStreaming entries, and a tap
 * opens TalnevikLiveTV, whose WebView gets an HTML page built around the stream URL through
 * loadDataWithBaseURL. The special-event test binds a Firestore user record to the device's
 * ANDROID_ID and expects the event tab on Home only on that device. Screens are chained by
 * building each one from the Intent the previous one started.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live tab's stream chooser, the live screen, and the special-event tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private static String loadedPage(TalnevikLiveTV live) {
        // Returns the data argument of the last loadDataWithBaseURL call on the live WebView, the
        // page the assertions search for the stream URL.
        return shadowOf((WebView) live.findViewById(R.id.Live_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void liveTabListsActiveStreamsAndOpensTheTappedOne() {
        freshStore();
        videoConfig("videoLiveStreaming", "s1").set(map("activeInd", "Y", "name", "Aarti", "photoUrl", "", "langs", "mr", "url", "https://live.example/s1"));
        // Marked "N", so the chooser is expected to leave it out.
        videoConfig("videoLiveStreaming", "s2").set(map("activeInd", "N", "name", "Old", "photoUrl", "", "langs", "en", "url", "https://live.example/s2"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        home.id_live_tab.findViewById(R.id.txtLive).performClick();
        ChoseLiveStream chooser = Robolectric.buildActivity(ChoseLiveStream.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.live_recycler_view);
        // Laid out by hand so the grid creates its row views; a single child shows only s1 was
        // listed.
        grid.layout(0, 0, 1000, 4000);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();

        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TalnevikLiveTV.class.getName(), started.getComponent().getClassName());
        ActivityController<TalnevikLiveTV> liveScreen = Robolectric.buildActivity(TalnevikLiveTV.class, started).setup();
        TalnevikLiveTV live = liveScreen.get();
        assertTrue(loadedPage(live).contains("src=\"https://live.example/s1\""));
        // Pausing and resuming the screen is expected to pass onResume on to the WebView.
        liveScreen.pause().resume();
        assertTrue(shadowOf((WebView) live.findViewById(R.id.Live_webview)).wasOnResumeCalled());

        SwipeRefreshLayout swipe = live.findViewById(R.id.swipeContainer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // After a refresh the src carries an escaped "&amp;" right after the stream URL, so the
        // reloaded page no longer uses the URL bare.
        assertTrue(loadedPage(live).contains("src=\"https://live.example/s1&amp;"));

        live.onBackPressed();
        // Leaving by back is expected to clear the WebView's cache.
        assertTrue(shadowOf((WebView) live.findViewById(R.id.Live_webview)).wasClearCacheCalled());
    }

    @Test
    public void specialEventTabShowsOnTheBoundDeviceAndOpensTheEvent() throws Exception {
        FirebaseFirestore db = freshStore();
        signedIn("eve@example.com");
        DocumentReference eve = db.collection("config").document("specialEventUsers").collection("userIds").document("eve@example.com");
        // The record starts with an empty deviceId, which Home is expected to fill with this
        // device's ANDROID_ID when it is built.
        eve.set(map("deviceId", "", "email", "eve@example.com"));
        videoConfig("special_event_streaming", "eventStreaming").set(map("activeInd", "Y", "id", "e1", "url", "https://live.example/event"));
        // Must be set before Home is built, since that is when deviceId is written and compared.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("device-1", eve.get().getResult().get("deviceId"));
        assertEquals(View.VISIBLE, home.id_special_event_tab.getVisibility());

        home.id_special_event_tab.findViewById(R.id.txtspecialeventLive).performClick();
        idle();
        ChoseLiveStream chooser = Robolectric.buildActivity(ChoseLiveStream.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TalnevikLiveTV live = Robolectric.buildActivity(TalnevikLiveTV.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        assertTrue(loadedPage(live).contains("src=\"https://live.example/event\""));
        // For the special event the chooser starts the live screen itself and then finishes.
        assertTrue(chooser.isFinishing());

        // A different ANDROID_ID against a record already bound to device-1 hides the tab.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        Home otherDevice = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(View.GONE, otherDevice.id_special_event_tab.getVisibility());
    }
}
