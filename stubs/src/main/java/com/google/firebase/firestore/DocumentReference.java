// Stand-in for Cloud Firestore: writes complete successfully and keep nothing, so no key can be stored through them.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    public Task<Void> set(Map<String, Object> data) {
        return Tasks.forResult(null);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return Tasks.forResult(null);
    }
}
