// Stand-in for Cloud Firestore: a collection that holds no documents.
package com.google.firebase.firestore;

public class CollectionReference {

    public Query whereEqualTo(String field, Object value) {
        return new Query();
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference();
    }
}
