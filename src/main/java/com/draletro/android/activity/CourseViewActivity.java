/*
 * Runs the course screen. It reads the course id and the API token, sets up the views, the shared
 * view models, the video player and the tabs, then calls loadCourse. Every course emission goes
 * through onCourseLoaded, which fills the title, rebuilds the playlist and sets the buy button
 * from the enrolment, free and subscription flags. onBuyClick checks the same flags in the same
 * order, so the button does what its label says. Wish-list state comes from its own LiveData,
 * which gates the toggle. Orientation changes are applied in place by applyOrientation.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.player.background.library.client.CurriculumManager;
import com.draletro.android.R;
import com.draletro.android.adapter.CourseViewPageAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.StatusResponse;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.serviceApi.ApiMobileServiceManager;
import com.draletro.android.util.AndroidPreferencesHelper;
import com.draletro.android.util.Constants;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.CourseViewModel;
import com.draletro.android.viewModel.course.ProgressLearningViewModel;
import com.draletro.android.viewModel.videoplayer.VideoPlayerManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The course screen: the video player above the course tabs, with buy or enrol, wish list and
 * share. It owns the CourseViewModel and ProgressLearningViewModel that the course fragments share.
 */
public class CourseViewActivity extends BaseActivity {

    private String courseId;
    private String token;
    /**
     * Set on the first subscription reload, so the subscription form is fetched only once for each
     * activity instance.
     */
    private boolean subscriptionRequested = false;
    /**
     * The last course shown. It stays null until the first successful load, and onBuyClick and
     * onShareClick check for that.
     */
    private CourseResponse courseResponse;

    private CourseViewModel courseViewModel;
    private VideoPlayerManager videoPlayerManager;

    private View rootView;
    private View layoutVideoPlayer;
    /**
     * The layout's own portrait height, kept so that portrait can restore it after landscape has
     * set MATCH_PARENT.
     */
    private int playerHeight;
    private View layoutCourseActions;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txvCourseTitle;
    private Button btnBuy;
    private Button btnWishList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_view);

        courseId = getIntent().getStringExtra(Constants.COURSE_ID);
        if (courseId == null) {
            finish();
            return;
        }
        // Read once. An empty token counts as signed out in onCourseLoaded.
        token = Utils.loadApiToken(this).getToken();

        rootView = findViewById(R.id.layout_course_root);
        layoutVideoPlayer = findViewById(R.id.layout_video_player);
        // Read before applyOrientation runs, because landscape overwrites this height.
        playerHeight = layoutVideoPlayer.getLayoutParams().height;
        layoutCourseActions = findViewById(R.id.layout_course_actions);
        tabLayout = findViewById(R.id.course_tab_layout);
        viewPager = findViewById(R.id.course_view_pager);
        txvCourseTitle = findViewById(R.id.txv_course_title);
        btnBuy = findViewById(R.id.btn_course_buy);
        btnWishList = findViewById(R.id.btn_course_wish_list);

        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        // The progress view model receives the course id here, before any fragment reads it.
        ViewModelProviders.of(this).get(ProgressLearningViewModel.class).setCourseId(courseId);

        videoPlayerManager = new VideoPlayerManager(this, getLifecycle(), rootView, rootView);
        videoPlayerManager.registerSelectChapterEvent(this);
        // The starting orientation is applied once here; later changes come through
        // onConfigurationChanged.
        applyOrientation(getResources().getConfiguration().orientation);

        viewPager.setAdapter(new CourseViewPageAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.course_screen_tabs)));
        tabLayout.setupWithViewPager(viewPager);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick();
            }
        });
        btnWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWishListClick();
            }
        });
        findViewById(R.id.btn_course_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });

        // Every emission goes through onCourseLoaded, including the reload after enrolment and the
        // subscription refetch.
        courseViewModel.getLoadCompleteCourse().observe(this, new Observer<CourseResponse>() {
            @Override
            public void onChanged(@Nullable CourseResponse response) {
                onCourseLoaded(response);
            }
        });

        courseViewModel.getIsCourseWishList().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isWishList) {
                // Null means the state is unknown (no token or a failed check): no toggle then.
                if (isWishList == null) {
                    btnWishList.setVisibility(View.GONE);
                } else {
                    btnWishList.setVisibility(View.VISIBLE);
                    btnWishList.setText(isWishList ? R.string.course_screen_wish_list_remove : R.string.course_screen_wish_list_add);
                }
            }
        });

        loadCourse();
    }

    private void loadCourse() {
        // Also called after a free enrolment, so the screen reloads with the new enrolment state.
        courseViewModel.loadCourse(courseId, token);
    }

    /**
     * A course the server marks as a subscription one is fetched again in its subscription form,
     * once, when the user is signed in.
     */
    private void onCourseLoaded(CourseResponse response) {
        if (response == null) {
            showToastError(getString(R.string.course_screen_load_error));
            return;
        }
        // Example: the first load is a subscription course and the user is signed in, so the flag
        // is set and a second request is made. When that second response also arrives as a
        // subscription course, the flag stops a third request. Both responses are still shown
        // below.
        if (response.isSubscription() && !subscriptionRequested && token.length() > 0) {
            subscriptionRequested = true;
            courseViewModel.loadSubscriptionCourse(token, courseId);
        }
        // The current response is shown even while a subscription refetch is pending.
        courseResponse = response;
        txvCourseTitle.setText(response.getCourse().getName());

        // MediaNotificationManager reopens the activity named here.
        CurriculumManager.convertCourseToMediaData(CourseViewActivity.class.getName(), response);
        // The playlist is loaded from the media data built on the line above, so it has to come
        // after the conversion.
        videoPlayerManager.loadPlaylist();
        // Next and previous are enabled only for two or more media items; a course with a single
        // item disables them.
        videoPlayerManager.enableNextAndPrevVideoButton(CurriculumManager.getMediaItems().size() > 1);

        // Branch order matters. Enrolled hides the button, and free is tested before subscription,
        // so a course flagged as both shows the enrol label.
        if (response.isEnrollment()) {
            btnBuy.setVisibility(View.GONE);
        } else {
            btnBuy.setVisibility(View.VISIBLE);
            if (response.isFreeCourse()) {
                btnBuy.setText(R.string.course_screen_enroll);
            } else if (response.isSubscription()) {
                btnBuy.setText(R.string.course_screen_subscribe);
            } else {
                btnBuy.setText(getString(R.string.course_screen_buy,
                        Utils.formatMoney(response.getCourse().getPrice()) + " " + getString(R.string.all_bath)));
            }
        }
    }

    private void onBuyClick() {
        // Before the first load, or once the user is enrolled, a tap does nothing.
        if (courseResponse == null || courseResponse.isEnrollment()) return;

        if (courseResponse.isFreeCourse()) {
            enrollFreeCourse();
        } else if (courseResponse.isSubscription()) {
            showInAppPurchaseSubscription(courseId);
        } else {
            showInAppPurchase(courseId);
        }
    }

    private void enrollFreeCourse() {
        showLoading();
        new ApiMobileServiceManager().enrollFreeCourse(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    // The course is recorded locally first, then reloaded from the server so the
                    // buy button disappears.
                    MyEnrollmentTemp.addNewCourse(CourseViewActivity.this, courseId);
                    showToastSuccess(getString(R.string.course_screen_enroll_success));
                    loadCourse();
                } else {
                    showToastError(getString(R.string.course_screen_enroll_error));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                hideLoading();
                showToastError(getString(R.string.course_screen_enroll_error));
            }
        }, token, courseId);
    }

    private void onWishListClick() {
        // Null means the state is unknown; the button is hidden then, but a tap that races the
        // update is ignored anyway.
        Boolean isWishList = courseViewModel.getIsCourseWishList().getValue();
        if (isWishList == null) return;

        Callback<MessageResponse> callback = new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    // The state is queried again instead of being flipped locally, so the label
                    // follows what the server holds.
                    courseViewModel.checkWishList();
                } else {
                    showToastError(getString(R.string.course_screen_wish_list_error));
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                showToastError(getString(R.string.course_screen_wish_list_error));
            }
        };

        // The current value picks the action: true removes the course from the wish list, false
        // adds it.
        if (isWishList) {
            courseViewModel.deleteWishList(callback, courseId, token);
        } else {
            courseViewModel.addWishList(callback, courseId, token);
        }
    }

    private void onShareClick() {
        // Nothing is shared until a course has loaded.
        if (courseResponse == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, courseResponse.getCourse().getShareUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.course_screen_share)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Landscape gives the whole screen to the player; portrait brings back the toolbar, the
     * actions and the tabs.
     */
    private void applyOrientation(int orientation) {
        // Any orientation other than landscape, including undefined, is treated as portrait.
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int others = landscape ? View.GONE : View.VISIBLE;
        findViewById(R.id.app_toolbar).setVisibility(others);
        layoutCourseActions.setVisibility(others);
        tabLayout.setVisibility(others);
        viewPager.setVisibility(others);
        // The layout params are changed in place, so requestLayout is needed for the new height to
        // take effect.
        layoutVideoPlayer.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        layoutVideoPlayer.requestLayout();

        if (landscape) {
            videoPlayerManager.setLandscape();
            Utils.hideSystemUi(rootView);
        } else {
            videoPlayerManager.setPortrait();
            // Clears the system UI flags that hideSystemUi set for landscape.
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Without background play (the settings switch), playback ends when the screen leaves.
        if (!AndroidPreferencesHelper.getBoolean(this, Constants.BACKGROUND_PLAY, true)) {
            videoPlayerManager.stopPlay();
        }
        super.onPause();
    }
}
