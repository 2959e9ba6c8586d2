// Stand-in for Firebase Auth: the signed-in user, made from an e-mail, with a uid derived from it.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes()).toString();
    }
}
