// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry serves: one in-memory JSON tree for the process. Writes go into the tree and tell the
// value listeners under or above the written path; listeners are called on the main thread, as
// the real client calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        // An empty tree reads as an empty map, so the root snapshot exists; Firebase reports no
        // data.
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Values.copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(path.get(path.size() - 1));
            } else {
                node.put(path.get(path.size() - 1), value);
            }
            prune(root, path, 0);
        }
        // Every listener on an overlapping path is told, even when its data is unchanged; Firebase
        // raises no event then.
        for (Object[] entry : new ArrayList<>(listeners)) {
            List<String> watched = ((DatabaseReference) entry[0]).path;
            if (isPrefix(watched, path) || isPrefix(path, watched)) {
                deliver((DatabaseReference) entry[0], (ValueEventListener) entry[1]);
            }
        }
    }

    /** Removes maps left empty along the path, as the real database keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static boolean prune(Map<String, Object> node, List<String> path, int depth) {
        if (depth < path.size()) {
            Object child = node.get(path.get(depth));
            if (child instanceof Map && prune((Map<String, Object>) child, path, depth + 1)) {
                node.remove(path.get(depth));
            }
        }
        return node.isEmpty();
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    void deliver(DatabaseReference ref, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(ref, read(ref.path));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }
}
