/*
 * Drives sign-in and sign-out through Home's drawer item 2. The account picker's answer is fed
 * back as an activity result, and the per-user device counter in Firestore is checked. Before each
 * test the store is cleared, nobody is signed in, and max_device_count is 2 before Home is built.
 * Outcomes are read from FirebaseAuth, the users document, the drawer header, the item's title and
 * the latest dialog message.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in from the drawer's item 2 against the device limit, and sign-out after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The shared Firestore instance, emptied before each test by freshStore.
     */
    private FirebaseFirestore db;
    /**
     * A new Home built and set up before each test.
     */
    private Home home;

    @Before
    public void startHome() {
        db = freshStore();
        // Sets the limit of 2 that the first test reaches when the counter already holds 2.
        db.collection("metadata_videos").document("m").set(map("max_device_count", 2));
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private MenuItem signInOutItem() {
        // The same menu item reads "Sign in" or "Sign out" depending on whether a user is signed
        // in.
        return home.mNavigationView.getMenu().getItem(2);
    }

    /**
     * A null answer stands for backing out of the picker: the result is RESULT_CANCELED with no
     * data; otherwise it is RESULT_OK carrying the picked account.
     */
    private void signInFromDrawer(Intent pickerAnswer) {
        home.onNavigationItemSelected(signInOutItem());
        // Home starts the picker for a result, and the reply must be addressed to that same
        // intent.
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(signIn, pickerAnswer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, pickerAnswer);
        // Runs the main looper so the sign-in work posted by the result finishes before
        // assertions.
        idle();
    }

    /**
     * Resolves users/{uid}/videodevices/device-count for the current user; with nobody signed in,
     * user is null and getUid throws.
     */
    private DocumentReference deviceCount() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return db.collection("users").document(user.getUid()).collection("videodevices").document("device-count");
    }

    /**
     * Reads a TextView in the drawer's first header view, such as the mail or name line.
     */
    private String header(int id) {
        return ((TextView) home.mNavigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void signInCountsTheDeviceAndRefusesOnePastTheLimit() throws Exception {
        signInFromDrawer(pickedAccount("ann@example.com", "Ann"));

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", db.collection("users").document(user.getUid()).get().getResult().get("name"));
        assertEquals("ann@example.com", header(R.id.id_text_mail));
        assertEquals("Ann", header(R.id.id_text_name));
        assertEquals("Sign out", signInOutItem().getTitle().toString());
        assertEquals("You have signed in successfully.", latestMessage());
        // The first sign-in on an empty store leaves the counter at 1.
        assertEquals(1L, deviceCount().get().getResult().get("count"));

        // Two other devices hold the account's sessions: this sign-in is undone and not counted.
        DocumentReference counter = deviceCount();
        // The counter now equals the limit of 2, so one more device is over it.
        counter.set(map("count", 2));
        FirebaseAuth.getInstance().signOut();
        signInFromDrawer(pickedAccount("ann@example.com", "Ann"));

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("You have been sign out due to more than one active sessions, Please sign out from other devices or contact support.", latestMessage());
        // The refused sign-in leaves the count at 2 rather than raising it to 3.
        assertEquals(2L, counter.get().getResult().get("count"));
        assertEquals("Sign in", signInOutItem().getTitle().toString());
    }

    @Test
    public void backingOutOfThePickerDismissesTheProgress() {
        signInFromDrawer(null);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Backing out leaves nobody signed in and closes the progress dialog that sign-in showed.
        assertFalse(home.dialog.isShowing());
    }

    @Test
    public void signOutAfterConfirmationGivesTheDeviceBackNeverBelowZero() throws Exception {
        signInFromDrawer(pickedAccount("bob@example.com", "Bob"));
        DocumentReference counter = deviceCount();

        home.onNavigationItemSelected(signInOutItem());
        // Selecting the item while signed in only asks for confirmation; button1, the positive
        // button, performs the sign-out.
        assertEquals("Do you want to sign out?", latestMessage());
        click(latestDialog(), android.R.id.button1);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The sign-out takes the count from 1 back to 0.
        assertEquals(0L, counter.get().getResult().get("count"));
        assertEquals("", header(R.id.id_text_mail));
        assertEquals("Sign in", signInOutItem().getTitle().toString());
        assertEquals("You have sign out successfully.", latestMessage());

        signInFromDrawer(pickedAccount("bob@example.com", "Bob"));
        // The count is forced to 0 while signed in, so the sign-out below would give -1 if it only
        // subtracted.
        counter.set(map("count", 0));
        home.onNavigationItemSelected(signInOutItem());
        click(latestDialog(), android.R.id.button1);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0L, counter.get().getResult().get("count"));

        // Without a counter document the sign-out still signs out.
        signInFromDrawer(pickedAccount("bob@example.com", "Bob"));
        // Clears the stored data, counter document included, before signing out.
        db.clearPersistence();
        home.onNavigationItemSelected(signInOutItem());
        click(latestDialog(), android.R.id.button1);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After a sign-out that began with no counter document, the counter still reads 0.
        assertEquals(0L, counter.get().getResult().get("count"));
        assertEquals("Sign in", signInOutItem().getTitle().toString());
    }
}
