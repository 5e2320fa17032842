/*
 * Stand-in for a Firestore collection (firebase-firestore): see FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new ArrayList<Object[]>(), null, Direction.ASCENDING);
    }

    /**
     * Accepts any path string; Firestore throws for invalid paths.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }
}
