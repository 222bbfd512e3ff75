/*
 * Saves and restores SearchActivity's categoryId, keyword and pageCount in a Bundle through the
 * helper H, which is built with this class's name as base key. It reads and writes the
 * package-visible fields directly. save writes the parent's state first, while restore reads these
 * fields first and then the parent's.
 */
package com.draletro.android.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity$$Icepick<T extends SearchActivity>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper
            H = new Injector.Helper("com.draletro.android.activity.SearchActivity$$Icepick.", BUNDLERS);

    public SearchActivity$$Icepick() {
    }

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle, as on first creation, leaves the field initial values in place: -1, an
        // empty keyword and page 1.
        if (state == null) return;
        target.categoryId = H.getInt(state, "categoryId");
        target.keyword = H.getString(state, "keyword");
        target.pageCount = H.getInt(state, "pageCount");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "categoryId", target.categoryId);
        H.putString(state, "keyword", target.keyword);
        H.putInt(state, "pageCount", target.pageCount);
    }
}
