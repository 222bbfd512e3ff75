/*
 * Looks up each of VideoPlayerInstance's views by id in the source view, casts it to the field's
 * type and assigns it; a missing view or a wrong type fails during construction. It also attaches
 * debounced click listeners that call onMinVideoClick, onMaxVideoClick and onVideoSettingClick.
 * unbind reverses all of this: it nulls the fields, detaches the listeners and throws if called
 * twice.
 */
package com.draletro.android.viewModel.videoplayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.draletro.android.R;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoPlayerInstance_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value afterwards marks the bindings as already cleared.
   */
  private VideoPlayerInstance target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View btnMinScreenView;

  private View btnMaxScreenView;

  private View btnVideoSettingView;

  @UiThread
  public VideoPlayerInstance_ViewBinding(final VideoPlayerInstance target, View source) {
    this.target = target;

    // Scratch variable shared by the three clickable views: each is found as a plain View, cast
    // for the field, and then given its listener.
    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", SimpleExoPlayerView.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_min_screen, "field 'btnMinScreen'");
    target.btnMinScreen = Utils.castView(view, R.id.btn_min_screen, "field 'btnMinScreen'", ImageButton.class);
    btnMinScreenView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinVideoClick();
      }
    });
    target.txvHeader = Utils.findRequiredViewAsType(source, R.id.txv_header, "field 'txvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_max_screen, "field 'btnMaxScreen'");
    target.btnMaxScreen = Utils.castView(view, R.id.btn_max_screen, "field 'btnMaxScreen'", ImageButton.class);
    btnMaxScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaxVideoClick();
      }
    });
    // The description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.btn_vdo_setting, "field 'btnVideoSetting' and method 'onVideoSettingClick'");
    target.btnVideoSetting = Utils.castView(view, R.id.btn_vdo_setting, "field 'btnVideoSetting'", ImageButton.class);
    btnVideoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoSettingClick();
      }
    });
    target.btnNextChapter = Utils.findRequiredViewAsType(source, R.id.btn_next_chapter, "field 'btnNextChapter'", ImageButton.class);
    target.btnPrevChapter = Utils.findRequiredViewAsType(source, R.id.btn_prev_chapter, "field 'btnPrevChapter'", ImageButton.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerInstance target = this.target;
    // A second unbind throws instead of doing nothing, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.layoutControl = null;
    target.btnMinScreen = null;
    target.txvHeader = null;
    target.btnMaxScreen = null;
    target.btnVideoSetting = null;
    target.btnNextChapter = null;
    target.btnPrevChapter = null;
    target.loadingProgress = null;

    // Removing the listeners means these views no longer hold a reference back to the target.
    btnMinScreenView.setOnClickListener(null);
    btnMinScreenView = null;
    btnMaxScreenView.setOnClickListener(null);
    btnMaxScreenView = null;
    btnVideoSettingView.setOnClickListener(null);
    btnVideoSettingView = null;
  }
}
