/*
 * Stand-in for Cloud Firestore (firebase-firestore), a server that can't be had here: a small
 * in-memory document store, one per process. Documents are kept by their full path
 * ("collection/id/collection/id..."). Values are kept as copies and come back as Firestore gives
 * them: whole numbers as Long, other numbers as Double, maps as HashMap and lists as ArrayList.
 * clearPersistence() empties the store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final TreeMap<String, HashMap<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public synchronized Task<Void> clearPersistence() {
        // This empties every document, while Firestore's clearPersistence only clears the local
        // cache and fails while the instance is in use.
        documents.clear();
        return Tasks.forResult(null);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, (HashMap<String, Object>) copy(data));
    }

    /**
     * A copy of the document's fields, or null when there is no document at the path.
     */
    synchronized HashMap<String, Object> read(String path) {
        HashMap<String, Object> data = documents.get(path);
        return data == null ? null : (HashMap<String, Object>) copy(data);
    }

    /**
     * The ids of the documents directly in the collection, in id order.
     */
    synchronized List<String> documentIds(String collectionPath) {
        List<String> ids = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : documents.tailMap(prefix).keySet()) {
            if (!path.startsWith(prefix)) {
                break;
            }
            String id = path.substring(prefix.length());
            if (!id.contains("/")) {
                ids.add(id);
            }
        }
        return ids;
    }

    static Object copy(Object value) {
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
