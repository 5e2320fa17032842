package talnevik.tv.aniruddhatv;

/**
 * The privacy policy, shown as ContactUs shows its text.
 */
public class PrivacyPolicy extends ContactUs {
    /**
     * Set in the constructor so they are in place before onCreate reads them.
     */
    public PrivacyPolicy() {
        titleRes = R.string.nav_privacy_policy;
        textRes = R.string.privacy_policy_text;
    }
}
