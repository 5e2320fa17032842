/*
 * Stand-in for a signed-in Google account (play-services-auth): see GoogleSignIn. Its ID token
 * carries the email and display name, which the Firebase Auth stand-in reads back.
 */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /**
     * Stable for the account's email.
     */
    public String getId() {
        return UUID.nameUUIDFromBytes(("google:" + email).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * The email and name as JSON, Base64 URL-safe encoded.
     */
    public String getIdToken() {
        try {
            String claims = new JSONObject().put("email", email).put("name", displayName).toString();
            // This is plain Base64 JSON with no signature, unlike a real Google ID token, which is
            // a signed JWT.
            return Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
