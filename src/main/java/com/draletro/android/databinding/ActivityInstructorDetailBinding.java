/*
 * Abstract data-binding class for the instructor detail layout. It holds final references to the
 * layout's views and a bindable InstructorProfile, and leaves setInstructor to the concrete
 * subclass. The inflate overloads build it from R.layout.activity_instructor_detail through
 * ViewDataBinding.inflateInternal. The bind overloads attach it to a view that is already
 * inflated. The shorter forms pass DataBindingUtil's default component. Callers then set the
 * instructor, and the subclass refreshes the views.
 */
package com.draletro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pkmmte.view.CircularImageView;
import com.draletro.android.R;
import com.draletro.android.model.instructor.InstructorProfile;

public abstract class ActivityInstructorDetailBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final CircularImageView imvInstructor;

  @NonNull
  public final RecyclerView instructorRecyclerView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final AppCompatTextView txvBiography;

  @NonNull
  public final AppCompatTextView txvDescription;

  @NonNull
  public final AppCompatTextView txvInstructorName;

  /**
   * Holds the last value passed to setInstructor; it is null until then, and getInstructor returns
   * it unchanged.
   */
  @Bindable
  protected InstructorProfile mInstructor;

  protected ActivityInstructorDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, CircularImageView imvInstructor, RecyclerView instructorRecyclerView,
      View toolbar, AppCompatTextView txvBiography, AppCompatTextView txvDescription,
      AppCompatTextView txvInstructorName) {
    // _localFieldCount tells the base class how many observable fields it tracks; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.imvInstructor = imvInstructor;
    this.instructorRecyclerView = instructorRecyclerView;
    this.toolbar = toolbar;
    this.txvBiography = txvBiography;
    this.txvDescription = txvDescription;
    this.txvInstructorName = txvInstructorName;
  }

  public abstract void setInstructor(@Nullable InstructorProfile instructor);

  @Nullable
  public InstructorProfile getInstructor() {
    return mInstructor;
  }

  @NonNull
  public static ActivityInstructorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInstructorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view; with attachToRoot true the view is also
    // added to root, and the binding is still what gets returned.
    return ViewDataBinding.<ActivityInstructorDetailBinding>inflateInternal(inflater, R.layout.activity_instructor_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInstructorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInstructorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout params from a container and is not
    // attached to one.
    return ViewDataBinding.<ActivityInstructorDetailBinding>inflateInternal(inflater, R.layout.activity_instructor_detail, null, false, component);
  }

  public static ActivityInstructorDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInstructorDetailBinding bind(@NonNull View view, @Nullable Object component
      ) {
    // The layout id tells the base bind which binding class to build for this view, and the result
    // is cast to this type.
    return (ActivityInstructorDetailBinding)bind(component, view, R.layout.activity_instructor_detail);
  }
}
