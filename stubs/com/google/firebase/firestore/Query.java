/*
 * Stand-in for a Firestore query (firebase-firestore): see FirebaseFirestore. Equality filters,
 * then the ordering; without orderBy, documents come in id order. As in Firestore, orderBy leaves
 * out documents that lack the field.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore db, String path, List<Object[]> filters, String orderField, Direction direction) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, FirebaseFirestore.copy(value)});
        return new Query(db, path, more, orderField, direction);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(db, path, filters, field, direction);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (String id : db.documentIds(path)) {
            HashMap<String, Object> data = db.read(path + "/" + id);
            if (data != null && matches(data)) {
                found.add(new QueryDocumentSnapshot(data));
            }
        }
        if (orderField != null) {
            List<QueryDocumentSnapshot> ordered = new ArrayList<>();
            for (QueryDocumentSnapshot document : found) {
                // Also drops documents whose field is set to null; Firestore keeps those and sorts
                // null first.
                if (document.get(orderField) != null) {
                    ordered.add(document);
                }
            }
            Comparator<QueryDocumentSnapshot> byField = new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    return compareValues(a.get(orderField), b.get(orderField));
                }
            };
            Collections.sort(ordered, direction == Direction.DESCENDING ? Collections.reverseOrder(byField) : byField);
            found = ordered;
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(HashMap<String, Object> data) {
        for (Object[] filter : filters) {
            // Uses equals, so a stored 1 (kept as Long) never matches 1.0 (Double); Firestore
            // compares numbers by value.
            if (!Objects.equals(data.get((String) filter[0]), filter[1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Numbers before other values, numbers by value, the rest by their text.
     */
    private static int compareValues(Object a, Object b) {
        // Firestore orders by type (booleans before numbers, numbers before strings); here every
        // non-number, booleans included, sorts after all numbers by its text.
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
