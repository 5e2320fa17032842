/*
 * Stand-in for Google Sign-In (play-services-auth), which is a sign-in service and is not
 * rebuilt here. The device's account picker is played by the run: it answers the sign-in intent
 * with a result Intent whose extras EXTRA_EMAIL and EXTRA_DISPLAY_NAME carry the chosen account.
 * An answer without EXTRA_EMAIL (or none) is the user backing out.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "googlesignin.email";
    public static final String EXTRA_DISPLAY_NAME = "googlesignin.displayName";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored here, while the real getClient builds a client set
        // up from those options.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
