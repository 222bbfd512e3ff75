/*
 * Connects a CourseReviewAdapter.CourseViewHolder to its five views. The constructor looks up the
 * comment, name and time text views, the circular profile image and the rating bar by id in the
 * source view, checks each one's type and assigns it to the holder. It throws if any view is
 * missing or has another type. unbind nulls every field and the holder reference.
 */
package com.draletro.android.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;
import com.draletro.android.R;

public class CourseReviewAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  private CourseReviewAdapter.CourseViewHolder target;

  @UiThread
  public CourseReviewAdapter$CourseViewHolder_ViewBinding(CourseReviewAdapter.CourseViewHolder target,
      View source) {
    this.target = target;

    target.txvComment = Utils.findRequiredViewAsType(source, R.id.txvComment, "field 'txvComment'", TextView.class);
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.imvProfile = Utils.findRequiredViewAsType(source, R.id.imvProfile, "field 'imvProfile'", CircularImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseReviewAdapter.CourseViewHolder target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvComment = null;
    target.txvName = null;
    target.txvTime = null;
    target.imvProfile = null;
    target.ratingBar = null;
  }
}
