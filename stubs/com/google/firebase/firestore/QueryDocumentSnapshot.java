/*
 * Stand-in for a document of a Firestore query result (firebase-firestore): see FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.util.HashMap;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(HashMap<String, Object> data) {
        super(data);
    }
}
