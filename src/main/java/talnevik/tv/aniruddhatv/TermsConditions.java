package talnevik.tv.aniruddhatv;

/**
 * The terms and conditions, shown as ContactUs shows its text.
 */
public class TermsConditions extends ContactUs {
    public TermsConditions() {
        titleRes = R.string.nav_terms_conditions;
        textRes = R.string.terms_conditions_text;
    }
}
