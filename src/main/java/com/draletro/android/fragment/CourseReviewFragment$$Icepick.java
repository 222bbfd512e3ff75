package com.draletro.android.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores only currentPage. The helper prefixes the key with this class's name.
 */
public class CourseReviewFragment$$Icepick<T extends CourseReviewFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.draletro.android.fragment.CourseReviewFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so currentPage keeps its default of 1.
    if (state == null) return;
    target.currentPage = H.getInt(state, "currentPage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "currentPage", target.currentPage);
  }

}
