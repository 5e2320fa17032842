/*
 * Stand-in for Firebase Auth (firebase-auth), a sign-in service that is not rebuilt here. One
 * instance per process. Signing in with a Google credential reads the email and name from the
 * Google ID token (see GoogleSignInAccount) and makes that user current. The ID tokens its users
 * issue are kept, so the cloud-functions stand-in can tell them apart from others and read the
 * email from them (emailOfIdToken).
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(new String(Base64.decode(credential.getIdToken(), Base64.URL_SAFE), StandardCharsets.UTF_8));
            String email = claims.getString("email");
            String uid = UUID.nameUUIDFromBytes(("firebase:" + email).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            currentUser = new FirebaseUser(uid, email, claims.optString("name", null));
            // The task is already complete here, while Firebase completes it only after the server
            // answers.
            return Tasks.forResult(new AuthResult() {
            });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The credential's ID token cannot be read", e));
        }
    }

    static String issueIdToken(String email) {
        String token = UUID.randomUUID().toString();
        issuedTokens.put(token, email);
        return token;
    }

    /**
     * The email of the user that an ID token was issued to, or null for a token this stand-in
     * never issued.
     */
    public static String emailOfIdToken(String token) {
        return token == null ? null : issuedTokens.get(token);
    }
}
