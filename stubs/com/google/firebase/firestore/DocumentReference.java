/*
 * Stand-in for a Firestore document reference (firebase-firestore): see FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    /**
     * Replaces the whole document.
     */
    public Task<Void> set(Map<String, Object> data) {
        // Writes at once and returns an already completed task; Firestore's set completes
        // asynchronously.
        db.write(path, data);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(db.read(path)));
    }
}
