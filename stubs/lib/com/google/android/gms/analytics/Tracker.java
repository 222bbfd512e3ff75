// Stand-in for Google Analytics (com.google.android.gms.analytics), whose served artifacts are
// empty or pull the old support library: keeps its parameters and the last hit in memory and
// sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private Map<String, String> lastHit;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    /** The hit is the tracker's parameters overlaid with the given ones. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        lastHit = merged;
    }
}
