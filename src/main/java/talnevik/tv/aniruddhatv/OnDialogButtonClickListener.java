package talnevik.tv.aniruddhatv;

/**
 * Button callback of Utility.displayAlert: index 0 is the positive button, 1 the negative one.
 */
public interface OnDialogButtonClickListener {
    /**
     * buttonText is the label the button was created with.
     */
    void onDialogButtonClickListener(int buttonIndex, String buttonText);
}
