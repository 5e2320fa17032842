/*
 * Stand-in for a Firestore document snapshot (firebase-firestore): see FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final HashMap<String, Object> data;

    DocumentSnapshot(HashMap<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    /**
     * The document's fields (a HashMap), or null when it does not exist. The value type is left
     * open because the app reads some documents as HashMap<String, String>.
     */
    public Map<String, ?> getData() {
        return data;
    }
}
