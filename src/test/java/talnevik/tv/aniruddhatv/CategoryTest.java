/*
 * Drives Home's category list and the album screen under Robolectric against Firestore documents
 * written in seed(), checking the sign-in prompts, the "Coming Soon..." case, which albums get
 * listed and the order of the player's rows. Each test builds Home, taps cells through
 * TestSupport's cell(), then builds the next screen from the Intent the previous one started, so
 * the extras reach it the same way as in the app.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From a category tap on Home to the album screen, and from an album tap to the player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private FirebaseFirestore db;

    @Before
    public void seed() {
        // Called before any write, and seed() runs before each test, so both tests see exactly the
        // documents below.
        db = freshStore();
        videoConfig("categories", "c1").set(category("c1", "Bhajans", "Y", "N", 1));
        // c2 carries "Y" where c1 carries "N" in the fourth argument; the first test expects a tap
        // on c2 to show "Coming Soon..." and a tap on c1 to open the albums.
        videoConfig("categories", "c2").set(category("c2", "Kids", "Y", "Y", 2));
        // Of these three albums only a1 is expected on c1's grid: a2 carries "N" in its last
        // argument and a3 names category c9.
        db.collection("videos").document("a1").set(album("a1", "Free album", "c1", "1", "Y"));
        db.collection("videos").document("a2").set(album("a2", "Retired album", "c1", "1", "N"));
        db.collection("videos").document("a3").set(album("a3", "Other category", "c9", "1", "Y"));
        // Written out of order (v2 before v1) with play orders 2 and 1, so rows coming out as
        // Pahila then Dusra show they are sorted, not listed as written.
        db.collection("videos").document("a1").collection("videos").document("v2").set(video("vid2", "Dusra", "Second", 2));
        db.collection("videos").document("a1").collection("videos").document("v1").set(video("vid1", "Pahila", "First", 1));
    }

    /**
     * Returns the text of the view with the given id inside view; the cast fails if that id is not
     * a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTapAsksToSignInShowsComingSoonOrOpensTheAlbums() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.myvideoscategory_recycler_view);

        // Tapped before signedIn(), so this tap must produce the please_sing message.
        cell(categories, 0).performClick();
        idle();
        assertEquals(home.getString(R.string.please_sing), latestMessage());

        signedIn("cat@example.com");
        cell(categories, 1).performClick();
        idle();
        assertEquals("Coming Soon...", latestMessage());

        // getNextStartedActivity removes the Intent from Robolectric's queue; passing it to
        // buildActivity gives MainActivity the same extras Home put on it, including the chosen
        // category.
        cell(categories, 0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        MainActivity albums = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("Bhajans", text(albums.getWindow().getDecorView(), R.id.txtVideoCatTitle));
        assertEquals("Total 3", text(albums.getWindow().getDecorView(), R.id.txtTotal));
        RecyclerView grid = albums.findViewById(R.id.myvideos_recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Free album", text(cell(grid, 0), R.id.txtAlbumTitle));

        // Opened without a category, the album screen shows its header and no albums.
        MainActivity noCategory = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with no Intent extras, so no adapter is ever set on the grid.
        assertNull(((RecyclerView) noCategory.findViewById(R.id.myvideos_recycler_view)).getAdapter());
    }

    @Test
    public void albumTapAsksToSignInOrOpensTheVideosInPlayOrder() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        signedIn("alb@example.com");
        MainActivity albums = openAlbums(home);
        RecyclerView grid = albums.findViewById(R.id.myvideos_recycler_view);

        // Signing out after the album screen is already open shows that the sign-in check happens
        // at tap time, not when the screen opened.
        FirebaseAuth.getInstance().signOut();
        cell(grid, 0).performClick();
        idle();
        assertEquals(albums.getString(R.string.please_sing), latestMessage());

        signedIn("alb@example.com");
        cell(grid, 0).performClick();
        Intent started = shadowOf(albums).getNextStartedActivity();
        assertEquals(Video_view.class.getName(), started.getComponent().getClassName());
        Video_view player = Robolectric.buildActivity(Video_view.class, started).setup().get();
        TableLayout rows = player.findViewById(R.id.id_TableLayout_Video);
        // a1 has exactly two videos, v1 and v2, hence two table rows.
        assertEquals(2, rows.getChildCount());
        assertEquals("Pahila", text(rows.getChildAt(0), R.id.textview_video_name));
        assertEquals("First", text(rows.getChildAt(0), R.id.textview_video_duration));
        assertEquals("Dusra", text(rows.getChildAt(1), R.id.textview_video_name));
    }
}
