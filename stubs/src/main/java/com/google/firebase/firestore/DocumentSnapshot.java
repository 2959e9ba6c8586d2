// Stand-in for Cloud Firestore: one document of a query. Queries here find no documents, so no snapshot is made; these are the reads the licence check makes of one.
package com.google.firebase.firestore;

import java.util.Date;

public class DocumentSnapshot {

    public String getId() {
        return null;
    }

    public boolean exists() {
        return false;
    }

    public String getString(String field) {
        return null;
    }

    public Long getLong(String field) {
        return null;
    }

    public Date getDate(String field) {
        return null;
    }
}
