/*
 * Wires a VideoPlayerManager to its layout. The constructor looks up each view by id, assigns it
 * to the manager, attaches click listeners that call the manager's handlers, and reads two strings
 * from the layout's resources. The button views are also kept here so that unbind can detach their
 * listeners. Unbind then clears the manager's fields and can run only once.
 */
package com.draletro.android.viewModel.videoplayer;

import android.content.Context;
import android.content.res.Resources;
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

public class VideoPlayerManager_ViewBinding implements Unbinder {
  /**
   * The manager being bound; it is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private VideoPlayerManager target;

  /**
   * Button views kept only so that unbind can remove their click listeners.
   */
  private View btnMinScreenView;
  private View btnMaxScreenView;
  private View btnVideoSettingView;
  private View btnNextChapterView;
  private View btnPrevChapterView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws an
   * IllegalStateException naming the field, so the manager never receives a null view here.
   */
  @UiThread
  public VideoPlayerManager_ViewBinding(VideoPlayerManager target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", SimpleExoPlayerView.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", RelativeLayout.class);
    // Buttons are found and cast in two steps so that the plain view can be stored for unbind as
    // well as typed into the manager.
    View view = Utils.findRequiredView(source, R.id.btn_min_screen, "field 'btnMinScreen'");
    target.btnMinScreen = Utils.castView(view, R.id.btn_min_screen, "field 'btnMinScreen'", ImageButton.class);
    btnMinScreenView = view;
    // DebouncingOnClickListener ignores clicks on any debounced button until the main thread runs
    // the re-enable it posts, so a quick double tap runs a handler only once.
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
    view = Utils.findRequiredView(source, R.id.btn_vdo_setting, "field 'btnVideoSetting' and method 'onVideoSettingClick'");
    target.btnVideoSetting = Utils.castView(view, R.id.btn_vdo_setting, "field 'btnVideoSetting'", ImageButton.class);
    btnVideoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_chapter, "field 'btnNextChapter' and method 'onNextVideoClick'");
    target.btnNextChapter = Utils.castView(view, R.id.btn_next_chapter, "field 'btnNextChapter'", ImageButton.class);
    btnNextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev_chapter, "field 'btnPrevChapter' and method 'onPrevVideoClick'");
    target.btnPrevChapter = Utils.castView(view, R.id.btn_prev_chapter, "field 'btnPrevChapter'", ImageButton.class);
    btnPrevChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevVideoClick();
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", AVLoadingIndicatorView.class);

    // The strings come from the source view's context, so they follow its configuration, such as
    // locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.pleaseBuyCourse = res.getString(R.string.please_buy);
    target.pleaseRegisterCourse = res.getString(R.string.please_register);
  }

  /**
   * A second call fails. Otherwise the target is dropped first, then its view fields are nulled so
   * the manager no longer holds the layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerManager target = this.target;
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

    // Removing the listeners stops the views from holding the manager through their click
    // handlers.
    btnMinScreenView.setOnClickListener(null);
    btnMinScreenView = null;
    btnMaxScreenView.setOnClickListener(null);
    btnMaxScreenView = null;
    btnVideoSettingView.setOnClickListener(null);
    btnVideoSettingView = null;
    btnNextChapterView.setOnClickListener(null);
    btnNextChapterView = null;
    btnPrevChapterView.setOnClickListener(null);
    btnPrevChapterView = null;
  }
}
