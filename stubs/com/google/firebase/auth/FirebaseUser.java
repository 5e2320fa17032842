/*
 * Stand-in for a Firebase Auth user (firebase-auth): see FirebaseAuth.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return "firebase";
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /**
     * Ignores forceRefresh and mints a new random token each call, unlike Firebase's cached signed
     * JWT.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(FirebaseAuth.issueIdToken(email)));
    }
}
