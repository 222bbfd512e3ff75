package com.draletro.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.draletro.android.R;
import com.draletro.android.adapter.CourseReviewAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.Review;
import com.draletro.android.model.course.ReviewsResponse;
import com.draletro.android.serviceApi.ApiServiceManager;
import com.draletro.android.util.Constants;
import com.draletro.android.util.Utils;
import com.draletro.android.util.view.NestedScrollViewListener;
import com.draletro.android.viewModel.course.CourseViewModel;

import es.dmoral.toasty.Toasty;

import icepick.State;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a course's average rating, per-star breakdown, paged review list and, for enrolled users
 * only, a form to write a review. Course data comes from the activity-scoped CourseViewModel.
 */
public class CourseReviewFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.reviewRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.courseReviewScrollView)
    NestedScrollView courseReviewScrollView;

    @BindView(R.id.layoutAverage)
    View layoutAverageView;
    @BindView(R.id.layoutSummaryBar)
    View layoutSummaryBarView;
    @BindView(R.id.layoutWriteReview)
    View layoutWriteReviewView;

    @BindString(R.string.course_review_user_count)
    String userCountFormat;

    @BindString(R.string.error_form)
    String errorForm;

    LayoutAverage layoutAverage;
    LayoutSummaryBar layoutSummaryBar;
    LayoutWriteReview layoutWriteReview;

    private CourseReviewAdapter courseReviewAdapter;
    private CourseViewModel courseViewModel;

    boolean isEnroll = false;

    int courseId = -1;

    /**
     * Holds the last requested page number, not a page length. Icepick saves and restores only
     * this field, so isLastPage and courseId start at their defaults after recreation.
     */
    @State
    int currentPage = 1;
    boolean isLastPage = false;
    /** True while a next-page request is out, so scrolling to the end asks for one page at a time. */
    boolean isLoadingMore = false;

    ApiServiceManager apiServiceManager = new ApiServiceManager();


    /* ---- STATIC METHOD ---- */
    public static CourseReviewFragment newInstance() {
        return new CourseReviewFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_review, container, false);
        ButterKnife.bind(this, view);
        bindView();

        // Scoped to the activity, so this fragment shares the course and review data the activity
        // loads. Reviews are only observed once a non-null course arrives. The observers follow
        // the view, so a view created again from the back stack does not add to the old ones.
        courseViewModel = ViewModelProviders.of(getActivity()).get(CourseViewModel.class);
        courseViewModel.getLoadCompleteCourse().observe(getViewLifecycleOwner(), new Observer<CourseResponse>() {
            @Override
            public void onChanged(@Nullable CourseResponse courseResponse) {
                // setup() runs on every non-null course emission, after isEnroll and courseId are
                // set, because setup() and its callbacks read both.
                if (courseResponse != null) {
                    isEnroll = courseResponse.isEnrollment();
                    courseId = courseResponse.getCourse().getDataId();

                    setup();
                }
            }
        });

        return view;
    }

    /**
     * Must run after ButterKnife.bind(this, view). Each helper is bound to its own container view,
     * so its lookups search only that subtree.
     */
    private void bindView() {
        layoutAverage = new LayoutAverage();
        ButterKnife.bind(layoutAverage, layoutAverageView);

        layoutSummaryBar = new LayoutSummaryBar();
        ButterKnife.bind(layoutSummaryBar, layoutSummaryBarView);

        layoutWriteReview = new LayoutWriteReview();
        ButterKnife.bind(layoutWriteReview, layoutWriteReviewView);
    }


    public void setup() {

        // The course may arrive again (a reload): the list keeps one divider and one reviews
        // observer.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        // Initialize course reviews Adapter
        courseReviewAdapter = new CourseReviewAdapter(getActivity());
        mRecyclerView.setAdapter(courseReviewAdapter);

        // Observing course reviews
        courseViewModel.getReviews().removeObservers(getViewLifecycleOwner());
        courseViewModel.getReviews().observe(getViewLifecycleOwner(), new Observer<ReviewsResponse>() {
            @Override
            public void onChanged(@Nullable ReviewsResponse reviewsResponse) {
                hideLoading();

                // The write-review form is shown only to enrolled users, before the list is
                // refreshed.
                if (isEnroll)
                    showCommentUI();

                CourseReviewFragment.this.onFirstReviewLoaded(reviewsResponse);
            }
        });
    }


    /**
     * A first-page result always replaces the list. The page resets to 1 and the last-page flag is
     * cleared, so load-more continues with page 2. For a user who is not enrolled, fewer than 5
     * reviews leaves the list, summary and load-more untouched. The adapter is cleared, so a
     * reload after submitting does not duplicate entries.
     */
    private void onFirstReviewLoaded(@Nullable ReviewsResponse response) {
        currentPage = 1;
        isLastPage = false;

        if (response != null) {
            if (!isEnroll && (response.getReviews().size() < 5))
                return;
            courseReviewAdapter.clearListData();
            updateUI(response);
            setLoadMore();
        }
    }

    /**
     * Each scroll to the end requests the next page until a short page sets isLastPage. While a
     * page is loading, further scrolls to the end ask for nothing. Setting the listener again
     * replaces the previous one.
     */
    private void setLoadMore() {

        courseReviewScrollView.setOnScrollChangeListener(new NestedScrollViewListener() {
            @Override
            public void onScrollEnd() {
                if (!isLastPage && !isLoadingMore) {
                    currentPage++;
                    fetchMoreReviews(currentPage);
                }
            }
        });
    }

    /**
     * Pages hold 10 reviews. A reply with fewer than 10 ends paging. For example, 23 reviews give
     * pages of 10, 10 and 3, and the page of 3 sets isLastPage. A failed request steps the page
     * back, so the next scroll to the end asks for the same page again.
     */
    private void fetchMoreReviews(int page) {
        // Load next page
        isLoadingMore = true;
        showLoading();
        Callback<ReviewsResponse> callback = new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReviewsResponse> call, @NonNull Response<ReviewsResponse> response) {
                hideLoading();
                isLoadingMore = false;

                if (response.isSuccessful() && response.body() != null) {
                    List<Review> moreReviews = response.body().getReviews();

                    // check last page(moreReviews.size < REVIEWS_PAGE_SIZE)
                    isLastPage = moreReviews.size() < Constants.REVIEWS_PAGE_SIZE;
                    courseReviewAdapter.addListData(moreReviews);

                } else {
                    currentPage--;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReviewsResponse> call, Throwable t) {
                t.printStackTrace();
                hideLoading();
                isLoadingMore = false;
                currentPage--;
            }
        };

        apiServiceManager.getCourseReviews(callback, courseId + "", page, Constants.REVIEWS_PAGE_SIZE);
    }

    /**
     * An empty review list leaves the adapter, summary bar and average panel as they were.
     */
    public void updateUI(ReviewsResponse model) {
        if (model.getReviews().size() > 0) {
            courseReviewAdapter.addListData(model.getReviews());
            layoutSummaryBar.setData(model.getReviewStatistics());
            layoutAverage.setData(model);
        }
    }

    /**
     * Who enroll this course write review
     */
    public void showCommentUI() {
        layoutWriteReviewView.setVisibility(isEnroll ? View.VISIBLE : View.GONE);
        layoutWriteReview.btnSendComment.setOnClickListener(this);
    }

    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        // Network callbacks can arrive after the fragment is detached, when getActivity() returns
        // null.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }


    /**
     * Handle Submit button
     */
    @Override
    public void onClick(View v) {
        // A review is sent only when a rating is chosen. The comment may be empty.
        hideKeyboard();

        if (layoutWriteReview.validateForm()) {

            ApiToken apiToken = Utils.loadApiToken(getActivity());
            layoutWriteReview.submitReview(apiToken, courseId + "");

        } else {
            Toasty.error(getActivity(), errorForm, Toast.LENGTH_SHORT, true).show();
        }

    }

    /**
     * Layout Average
     */
    class LayoutAverage {

        @BindView(R.id.txvSummaryPoint)
        TextView txvSummaryPoint;

        @BindView(R.id.ratingSummaryBar)
        AppCompatRatingBar ratingSummaryBar;

        @BindView(R.id.txvSummaryPeople)
        TextView txvSummaryPeople;

        public void setData(ReviewsResponse model) {
            // The format string receives the total review count.
            txvSummaryPeople.setText(String.format(userCountFormat, model.getTotalReviews()));
            // One decimal, e.g. an average of 4.25 shows as "4.3". The default locale applies, so
            // the separator may be a comma.
            txvSummaryPoint.setText(String.format("%.1f", model.getReviewsAverage()));
            txvSummaryPoint.setTextColor(ContextCompat.getColor(txvSummaryPoint.getContext(), R.color.yellow));
            ratingSummaryBar.setRating(model.getReviewsAverage());
        }

    }

    /**
     * Layout Summary Bar
     */
    class LayoutSummaryBar {
        @BindViews({R.id.txvNumberOneStar, R.id.txvNumberTwoStar, R.id.txvNumberThreeStar, R.id.txvNumberFourStar, R.id.txvNumberFiveStar})
        List<TextView> listNumberOfStars;

        @BindViews({R.id.progressOneStar, R.id.progressTwoStar, R.id.progressThreeStar, R.id.progressFourStar, R.id.progressFiveStar})
        List<ContentLoadingProgressBar> listPercentOfStars;


        /**
         * Statistic i fills the i-th star row, in the order one to five stars. More than five
         * statistics throws IndexOutOfBoundsException, and fewer leaves the remaining rows
         * unchanged.
         */
        public void setData(List<ReviewsResponse.ReviewStatistic> reviewStatistics) {

            for (int i = 0; i < reviewStatistics.size(); i++) {

                ReviewsResponse.ReviewStatistic reviewStatistic = reviewStatistics.get(i);
                listNumberOfStars.get(i).setText(String.format("%d", reviewStatistic.getCount()));
                listPercentOfStars.get(i).setProgress(reviewStatistic.getPercent());
            }

        }
    }


    /**
     * Class Layout Write Review
     */
    class LayoutWriteReview {

        @BindView(R.id.ratingBar)
        AppCompatRatingBar ratingBar;

        @BindView(R.id.btnSendComment)
        AppCompatButton btnSendComment;

        @BindView(R.id.edtComment)
        TextInputEditText edtComment;

        /**
         * Validate Form
         */
        private boolean validateForm() {
            // Progress 0 means no star selected.
            return ratingBar.getProgress() > 0;
        }

        /**
         * Post comment to API
         *
         * @param apiToken API token
         * @param courseId Course ID
         */
        private void submitReview(ApiToken apiToken, final String courseId) {
            showLoading();

            String userToken = apiToken.getToken();

            String comment = edtComment.getText().toString();
            // The rating is sent as the bar's progress value in text form.
            String point = "" + ratingBar.getProgress();

            Callback callback = new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    if (response.isSuccessful()) {
                        // On success, page 1 is reloaded through the view model. Its reviews
                        // observer hides the loading indicator shown above and rebuilds the list.
                        // An unsuccessful response is handled as a failure.
                        courseViewModel.loadCourseReviews(courseId, 1);
                    } else {
                        onFailure(call, new IllegalStateException());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    hideLoading();
                    if (getActivity() != null) {
                        showToastError(getString(R.string.error_try_again));
                    }
                }
            };
            new ApiServiceManager().submitCourseReview(callback, courseId, userToken, comment, point);

        }
    }

}
