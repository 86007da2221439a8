package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for a signed-in Google account (Google Sign-In is not served), made from the answer to
 * the stand-in's sign-in intent. It carries no tokens and no photo.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String id, String email, String displayName, String givenName, String familyName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() { return id; }
    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
    /**
     * Always null in this stub, unlike Google Sign-In, which gives an ID token when the options
     * requested one.
     */
    public String getIdToken() { return null; }
    public String getServerAuthCode() { return null; }
    public Uri getPhotoUrl() { return null; }

    public Set<String> getGrantedScopes() {
        return Collections.emptySet();
    }

    public Account getAccount() {
        return email == null || email.isEmpty() ? null : new Account(email, "com.google");
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(" + id + ", " + email + ")";
    }
}
