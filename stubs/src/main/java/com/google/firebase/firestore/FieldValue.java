// Stand-in for Cloud Firestore: the sentinel values a write can carry.
package com.google.firebase.firestore;

public class FieldValue {

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }

    public static FieldValue delete() {
        return new FieldValue();
    }
}
