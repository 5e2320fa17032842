/*
 * Stand-in for the result of a Firebase Auth sign-in (firebase-auth); the app reads nothing from it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
