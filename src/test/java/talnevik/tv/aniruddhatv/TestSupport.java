/*
 * Static helpers shared by the Robolectric tests: resetting Firestore and signing out, building
 * document maps, faking the account picker's reply, and navigating from Home to the album and
 * player screens. They also drive the main looper and click through dialogs and popup menus.
 * openFirstAlbum builds on openAlbums, and both tap a cell laid out by cell, then build the next
 * activity from the intent that the tap started. Each click helper idles the main looper
 * afterwards, so the effects of the click are in place before the caller asserts.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the tests share: a clean store, the account picker's answer, test data and waiting for
 * background work.
 */
final class TestSupport {
    /**
     * Only static helpers, so no instances.
     */
    private TestSupport() {
    }

    /**
     * An empty Firestore stand-in and nobody signed in.
     */
    static FirebaseFirestore freshStore() {
        // Clears the stored data and signs out, so activities built afterwards start from an empty
        // store with nobody signed in.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.clearPersistence();
        FirebaseAuth.getInstance().signOut();
        return db;
    }

    static DocumentReference videoConfig(String collection, String id) {
        // Resolves config/videoConfig/{collection}/{id}, where Home's categories and live streams
        // are read from.
        return FirebaseFirestore.getInstance().collection("config").document("videoConfig").collection(collection).document(id);
    }

    /**
     * Takes keys and values in alternating order, so map("count", 2) gives {count=2}. An odd
     * number of arguments throws at i + 1, a key that is not a String throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> category(String id, String name, String activeInd, String cmgSoonInd, long displayOrder) {
        // Image fields are empty, and totalalbumcount is always 3.
        return map("id", id, "name", name, "imgSrc", "", "imgSrcIcon", "", "activeInd", activeInd,
                "cmgSoonInd", cmgSoonInd, "totalalbumcount", 3, "displayOrder", displayOrder);
    }

    /**
     * An album document as MainActivity reads it: every field a string.
     */
    static Map<String, Object> album(String id, String name, String category, String paid, String activeInd) {
        // Only id, name, category, paid and activeInd vary; the remaining fields are fixed
        // strings.
        return map("id", id, "name", name, "artist", "A", "langs", "mr", "srch", name, "imgSrc", "",
                "internal", "0", "paid", paid, "pubDt", "1.0", "relDt", "1.0", "accessCnt", "0",
                "activeInd", activeInd, "cmgSoonInd", "N", "category", category);
    }

    static Map<String, Object> video(String videoId, String mr, String en, long playOrder) {
        // The title map carries both the Marathi and English titles; name and srch use the English
        // one.
        return map("albumName", "Album", "artist", "A", "duration", 3.5, "id", "item", "imgSrc", "",
                "langs", "mr", "name", en, "playCnt", 0, "playOrder", playOrder, "srch", en,
                "title", map("en", en, "mr", mr), "videoId", videoId);
    }

    /**
     * The account picker's answer for the account.
     */
    static Intent pickedAccount(String email, String name) {
        // Puts the email and display name under GoogleSignIn's own extra keys, where the sign-in
        // result reads them.
        return new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name);
    }

    /**
     * Signs the account in to the auth stand-in directly, as a user already signed in.
     */
    static void signedIn(String email) throws Exception {
        // Turns the picked account into an ID token, then signs in with a Google credential built
        // from it, skipping the drawer and picker.
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(pickedAccount(email, "User")).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        // Lets listeners posted by the sign-in run before the caller continues.
        idle();
    }

    static View cell(RecyclerView grid, int index) {
        // Lays the grid out first so its cells exist; an index past the laid-out children returns
        // null.
        grid.layout(0, 0, 1000, 4000);
        return grid.getChildAt(index);
    }

    /**
     * Taps Home's first category and opens its album screen.
     */
    static MainActivity openAlbums(Home home) {
        cell((RecyclerView) home.findViewById(R.id.myvideoscategory_recycler_view), 0).performClick();
        // The album screen is built from the intent the tap started, so it gets the same extras
        // Home put in.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the player screen of the first album of Home's first category.
     */
    static ActivityController<Video_view> openFirstAlbum(Home home) {
        MainActivity albums = openAlbums(home);
        cell((RecyclerView) albums.findViewById(R.id.myvideos_recycler_view), 0).performClick();
        // Returned unstarted as a controller so the caller can pause, stop or destroy the player
        // screen.
        return Robolectric.buildActivity(Video_view.class, shadowOf(albums).getNextStartedActivity()).setup();
    }

    /**
     * Writes a small PNG image to the file, for the image loads to fetch.
     */
    static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 ARGB_8888 bitmap saved as PNG, which is lossless, so the quality argument
            // of 100 has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void idle() {
        // Runs every task on the main looper that is due at its current time, without moving the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, giving background threads time; fails after
     * ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms, 10 seconds, of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets results that background threads posted to the main
            // thread take effect.
            idle();
            if (condition.call()) {
                return;
            }
            // Fails only once the deadline has passed with the condition still false; otherwise it
            // sleeps 20 ms and tries again.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the latest alert, or "" when there is none.
     */
    static String latestMessage() {
        // A dialog with no android.R.id.message view, such as the splash, also yields "".
        if (latestDialog() == null) {
            return "";
        }
        TextView message = latestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Clicks the item with the title in the popup menu on screen, the latest window.
     */
    static void clickPopupItem(String title) {
        // The list is searched again on every call, so it always reflects the popup currently
        // showing.
        ListView list = popupMenuList();
        int index = popupItemIndex(list, title);
        // The click is sent without an item view, with the index used as both position and id.
        list.performItemClick(null, index, index);
        idle();
    }

    static MenuItem popupItem(String title) {
        ListView list = popupMenuList();
        return (MenuItem) list.getAdapter().getItem(popupItemIndex(list, title));
    }

    /**
     * Linear search by title that returns the first match and fails the test when no item has that
     * title.
     */
    private static int popupItemIndex(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no popup menu item " + title);
    }

    private static ListView popupMenuList() {
        // The last window view is the most recently added one, here the popup menu.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static void click(Dialog dialog, int buttonId) {
        // Throws a NullPointerException if the dialog has no view with this id.
        View button = dialog.findViewById(buttonId);
        button.performClick();
        idle();
    }
}
