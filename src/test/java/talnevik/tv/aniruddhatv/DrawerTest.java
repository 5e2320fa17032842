/*
 * Selects three navigation-drawer entries on Home and, for each, builds the started screen from
 * its Intent and checks its action-bar title and page text.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talnevik.tv.aniruddhatv.TestSupport.freshStore;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensContactUsPrivacyPolicyAndTerms() {
        freshStore();
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        assertScreen(home, R.id.nav_contactus, ContactUs.class, "Contact Us", R.string.contact_us_text);
        assertScreen(home, R.id.nav_privacy_policy, PrivacyPolicy.class, "Privacy Policy", R.string.privacy_policy_text);
        assertScreen(home, R.id.nav_terms_conditions, TermsConditions.class, "Terms & Conditions", R.string.terms_conditions_text);
    }

    private static void assertScreen(Home home, int itemId, Class<? extends AppCompatActivity> screen, String title, int text) {
        // Calls the selection handler directly with the menu item, so the drawer never has to be
        // opened or tapped.
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(itemId));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());

        // Built from the started Intent, so the screen receives whatever extras Home attached.
        AppCompatActivity opened = Robolectric.buildActivity(screen, started).setup().get();
        assertEquals(title, opened.getSupportActionBar().getTitle().toString());
        // The page text must equal the string resource passed as text, resolved on the opened
        // screen.
        assertEquals(opened.getString(text), ((TextView) opened.findViewById(R.id.txtPageText)).getText().toString());
    }
}
