package talnevik.tv.aniruddhatv;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Drawer screen with its title in the action bar, the up button and one text. PrivacyPolicy and
 * TermsConditions are the same screen with their own title and text.
 */
public class ContactUs extends AppCompatActivity {
    /**
     * Subclasses set these in their constructor. onCreate reads them, so they must be in place
     * before it runs.
     */
    protected int titleRes = R.string.nav_contactus;
    protected int textRes = R.string.contact_us_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.txtPageText)).setText(textRes);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
