/*
 * Abstract data-binding class for the user profile layout. It holds final references to the
 * profile and settings views and a bindable User, and leaves setUser to the concrete subclass. The
 * inflate overloads build it from R.layout.fragment_user_profile through
 * ViewDataBinding.inflateInternal. The bind overloads attach it to a view that is already
 * inflated, and the shorter forms pass DataBindingUtil's default component. Callers set the user
 * afterward, and the subclass fills the name, email and avatar views.
 */
package com.draletro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.pkmmte.view.CircularImageView;
import com.draletro.android.R;
import com.draletro.android.model.auth.User;

public abstract class FragmentUserProfileBinding extends ViewDataBinding {
  /**
   * Each view field below is filled once by the constructor and is never reassigned.
   */
  @NonNull
  public final MaterialButton btnIdentitySetting;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imvAppSettingLeft;

  @NonNull
  public final ImageView imvAppSettingRight;

  @NonNull
  public final ImageView imvAppSettingSignoutLeft;

  /**
   * Holds the user's avatar despite its name; the subclass loads the user image into it.
   */
  @NonNull
  public final CircularImageView imvInstructor;

  @NonNull
  public final RelativeLayout layoutAppSetting;

  @NonNull
  public final RelativeLayout layoutAppSignout;

  @NonNull
  public final AppCompatTextView txvAppSetting;

  @NonNull
  public final AppCompatTextView txvAppSignout;

  @NonNull
  public final AppCompatTextView txvUserEmail;

  @NonNull
  public final AppCompatTextView txvUserName;

  /**
   * Holds the last value passed to setUser; it is null until then, and getUser returns it
   * unchanged.
   */
  @Bindable
  protected User mUser;

  protected FragmentUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnIdentitySetting, View divider, ImageView imvAppSettingLeft,
      ImageView imvAppSettingRight, ImageView imvAppSettingSignoutLeft,
      CircularImageView imvInstructor, RelativeLayout layoutAppSetting,
      RelativeLayout layoutAppSignout, AppCompatTextView txvAppSetting,
      AppCompatTextView txvAppSignout, AppCompatTextView txvUserEmail,
      AppCompatTextView txvUserName) {
    // _localFieldCount tells the base class how many observable fields it tracks; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIdentitySetting = btnIdentitySetting;
    this.divider = divider;
    this.imvAppSettingLeft = imvAppSettingLeft;
    this.imvAppSettingRight = imvAppSettingRight;
    this.imvAppSettingSignoutLeft = imvAppSettingSignoutLeft;
    this.imvInstructor = imvInstructor;
    this.layoutAppSetting = layoutAppSetting;
    this.layoutAppSignout = layoutAppSignout;
    this.txvAppSetting = txvAppSetting;
    this.txvAppSignout = txvAppSignout;
    this.txvUserEmail = txvUserEmail;
    this.txvUserName = txvUserName;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view; with attachToRoot true the view is also
    // added to root, and the binding is still what gets returned.
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout params from a container and is not
    // attached to one.
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, null, false, component);
  }

  public static FragmentUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to build for this view, and the result
    // is cast to this type.
    return (FragmentUserProfileBinding)bind(component, view, R.layout.fragment_user_profile);
  }
}
