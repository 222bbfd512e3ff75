/*
 * Saves the activity's pageCount field into a Bundle and restores it from one, under a key the
 * helper prefixes with this class's name; a null Bundle on restore leaves the field as it was.
 */
package com.draletro.android.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionAllActivity$$Icepick<T extends SubscriptionAllActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.draletro.android.activity.SubscriptionAllActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.pageCount = H.getInt(state, "pageCount");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "pageCount", target.pageCount);
  }
}
