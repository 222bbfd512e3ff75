/*
 * Shows a home page with a rotating billboard carousel and five course lists: new, popular, free,
 * recommended and bundles. onCreateView binds the views, builds one adapter per list, shows
 * shimmer placeholders, and then observes two view models scoped to the activity. Their LiveData
 * updates fill the carousel and lists and remove the placeholders. loadApiData asks both view
 * models to load, and the results arrive only through those observers. Taps open a course page, a
 * bundle page with a shared-element transition, or an in-app web page; onPause and onResume stop
 * and restart the carousel.
 */
package com.draletro.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.draletro.android.R;
import com.draletro.android.activity.BundleCourseViewAllActivity;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.adapter.AdsCourseAdapter;
import com.draletro.android.adapter.HighlightCourseBundleAdapter;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.model.bundle.CourseBundle;
import com.draletro.android.model.bundle.HighLightCourseBundle;
import com.draletro.android.model.main.BillBoard;
import com.draletro.android.model.main.Highlight;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.BillBoardViewModel;
import com.draletro.android.viewModel.HighLightViewModel;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

public class PageFragmentMain extends BaseFragment {

    /**
     * These six fields are set by ButterKnife.bind in onCreateView from the inflated layout, and
     * PageFragmentMain_ViewBinding.unbind sets them back to null.
     */
    @BindView(R.id.billboardView)
    CarouselView billboardView;
    @BindView(R.id.recyclerNewCourseView)
    ShimmerRecyclerView recyclerNewCourseView;
    @BindView(R.id.recyclerPopularCourseView)
    ShimmerRecyclerView recyclerPopularCourseView;
    @BindView(R.id.recyclerFreeCourseView)
    ShimmerRecyclerView recyclerFreeCourseView;
    @BindView(R.id.recyclerRecommendCourseView)
    ShimmerRecyclerView recyclerRecommendCourseView;
    @BindView(R.id.recyclerBundleCourseView)
    ShimmerRecyclerView recyclerBundleCourseView;

    /**
     * The four course lists share one adapter type. All five adapters are replaced each time the
     * view is created, so they always belong to the current view.
     */
    AdsCourseAdapter newCourseAdapter;
    AdsCourseAdapter popularCourseAdapter;
    AdsCourseAdapter freeCourseAdapter;
    AdsCourseAdapter recommendCourseAdapter;
    HighlightCourseBundleAdapter highlightCourseBundleAdapter;

    /**
     * Both are fetched from the activity's ViewModel store, so they are shared with the activity
     * and outlive this fragment's view.
     */
    HighLightViewModel highLightViewModel;
    BillBoardViewModel billBoardViewModel;

    public static PageFragmentMain newInstance() {
        return new PageFragmentMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_page_main, container, false);
        // This must run before initViewAdapter, which dereferences the bound recycler views.
        ButterKnife.bind(this, view);

        initViewAdapter();
        // Observers follow the view's lifecycle and are registered for each new view, after its
        // adapters are built, so a view created again gets the data the view models hold.
        setUpCallBack();

        return view;
    }

    private void initViewAdapter() {
        newCourseAdapter = new AdsCourseAdapter(getActivity());
        popularCourseAdapter = new AdsCourseAdapter(getActivity());
        freeCourseAdapter = new AdsCourseAdapter(getActivity());
        recommendCourseAdapter = new AdsCourseAdapter(getActivity());
        highlightCourseBundleAdapter = new HighlightCourseBundleAdapter(getActivity());

        recyclerNewCourseView.setAdapter(newCourseAdapter);
        recyclerPopularCourseView.setAdapter(popularCourseAdapter);
        recyclerFreeCourseView.setAdapter(freeCourseAdapter);
        recyclerRecommendCourseView.setAdapter(recommendCourseAdapter);
        recyclerBundleCourseView.setAdapter(highlightCourseBundleAdapter);

        // The placeholders stay until data arrives: setupRecycleView hides the four course lists
        // and setupCourseBundle or the bundle observer hides the bundle list.
        showLoading();
    }

    private void showLoading() {
        recyclerNewCourseView.showShimmerAdapter();
        recyclerPopularCourseView.showShimmerAdapter();
        recyclerFreeCourseView.showShimmerAdapter();
        recyclerRecommendCourseView.showShimmerAdapter();
        recyclerBundleCourseView.showShimmerAdapter();
    }

    /**
     * The bundle list is left out because its data comes from a separate LiveData, handled in
     * setUpCallBack.
     */
    private void hideLoading() {
        recyclerNewCourseView.hideShimmerAdapter();
        recyclerPopularCourseView.hideShimmerAdapter();
        recyclerFreeCourseView.hideShimmerAdapter();
        recyclerRecommendCourseView.hideShimmerAdapter();
    }

    /**
     * Relies on setUpCallBack having run in onCreateView; before that, both view model fields are
     * null.
     */
    public void loadApiData() {
        billBoardViewModel.loadData();
        highLightViewModel.loadData();
    }

    private void setUpCallBack() {

        // Scoping to the activity returns the same instance on every view recreation, so data
        // loaded earlier is not lost.
        billBoardViewModel = ViewModelProviders.of(getActivity()).get(BillBoardViewModel.class);
        billBoardViewModel.getData().observe(getViewLifecycleOwner(), new Observer<List<BillBoard>>() {
            @Override
            public void onChanged(@Nullable List<BillBoard> billBoards) {
                // A null list leaves the carousel as it was, with its page count unchanged.
                if (billBoards != null) {
                    setUpBillBoard(billBoards);
                }
            }
        });

        highLightViewModel = ViewModelProviders.of(getActivity()).get(HighLightViewModel.class);
        highLightViewModel.getData().observe(getViewLifecycleOwner(), new Observer<Highlight>() {
            @Override
            public void onChanged(@Nullable Highlight highlight) {
                // A null highlight leaves all four course lists showing shimmer, whereas a null
                // bundle hides its placeholder.
                if (highlight != null) {
                    setupRecycleView(highlight);
                }
            }
        });

        highLightViewModel.getBundleData().observe(getViewLifecycleOwner(), new Observer<HighLightCourseBundle>() {
            @Override
            public void onChanged(@Nullable HighLightCourseBundle highLightCourseBundle) {
                if (highLightCourseBundle != null) {
                    setupCourseBundle(highLightCourseBundle);
                } else {
                    // The bundle request failed: the list stops loading and stays empty.
                    recyclerBundleCourseView.hideShimmerAdapter();
                }
            }
        });
    }

    private void setUpBillBoard(final List<BillBoard> billBoards) {

        // The listener builds the page view for a given position from the billBoards list captured
        // here. The click listener indexes the same list, so a position means the same billboard
        // in both.
        billboardView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                // The root is null because the carousel attaches the page view itself.
                View customView = getActivity().getLayoutInflater().inflate(R.layout.item_billboard, null);
                //set view attributes here
                ImageView imageView = customView.findViewById(R.id.imageView);

                Utils.loadImageFromUrl(getActivity(), billBoards.get(position).getPicture(), imageView);

                return customView;
            }
        });

        //set total page count to indicate
        billboardView.setPageCount(billBoards.size());

        //set ImageClickListener to handle image click
        billboardView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                BillBoard selectedBoard = billBoards.get(position);
                handleBillboardClick(selectedBoard);
            }
        });
    }


    private void setupRecycleView(final Highlight highlight) {

        // The shimmer is hidden first, so the lists show their real adapters when the data is
        // added.
        hideLoading();
        newCourseAdapter.addListData(highlight.getNewCourseList());
        freeCourseAdapter.addListData(highlight.getFreeCourseList());
        recommendCourseAdapter.addListData(highlight.getRecommendCourseList());
        popularCourseAdapter.addListData(highlight.getPopularCourseList());

        // Each click listener reads from the highlight captured in this call, so the clicked
        // position indexes the same list that was handed to that adapter.
        ItemClickSupport.addTo(recyclerNewCourseView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        HighlightCourse selectedCourse = highlight.getNewCourseList().get(position);

                        // Concatenating with "" turns the id into a String; for example, an id of
                        // 42 becomes "42".
                        gotoCoursePage(selectedCourse.getId() + "");
                    }
                }
        );

        ItemClickSupport.addTo(recyclerFreeCourseView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        HighlightCourse selectedCourse = highlight.getFreeCourseList().get(position);

                        gotoCoursePage(selectedCourse.getId() + "");
                    }
                }
        );

        ItemClickSupport.addTo(recyclerRecommendCourseView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        HighlightCourse selectedCourse = highlight.getRecommendCourseList().get(position);

                        gotoCoursePage(selectedCourse.getId() + "");
                    }
                }
        );

        ItemClickSupport.addTo(recyclerPopularCourseView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        HighlightCourse selectedCourse = highlight.getPopularCourseList().get(position);

                        gotoCoursePage(selectedCourse.getId() + "");
                    }
                }
        );

    }

    private void setupCourseBundle(final HighLightCourseBundle highLight) {
        recyclerBundleCourseView.hideShimmerAdapter();
        // Only the bundle list's placeholder is hidden here; the four course lists are handled by
        // setupRecycleView.
        highlightCourseBundleAdapter.addListData(highLight.getCourseBundles());

        ItemClickSupport.addTo(recyclerBundleCourseView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        CourseBundle selectedBundle = highLight.getCourseBundles().get(position);

                        // The clicked item's course-name TextView is the shared element, and its
                        // transition name links it to the matching view in the opened activity.
                        TextView txvCourseName = v.findViewById(R.id.txvCourseName);
                        gotoBundleCoursePage(selectedBundle.getId() + "", txvCourseName);
                    }
                }
        );

    }

    /**
     * A billboard with no linked object id opens its plain link through showInAppWeb; otherwise
     * the id is treated as a course id.
     */
    private void handleBillboardClick(BillBoard billBoard) {
        String courseID = billBoard.getLink_object_id();
        if (courseID == null) {
            //Link normal
            showInAppWeb(billBoard.getLink());
        } else {
            gotoCoursePage(courseID);
        }
    }

    /**
     * A null id does nothing. Otherwise the id goes to CourseViewActivity under the "courseID"
     * extra.
     */
    public void gotoCoursePage(String courseID) {
        if (courseID != null) {
            Intent intent = new Intent(getActivity(), CourseViewActivity.class);
            intent.putExtra("courseID", courseID);
            startActivity(intent);
        }
    }

    /**
     * A bundle id is sent under the same "courseID" extra key that gotoCoursePage uses. The
     * transition needs sharedTextView to be a view currently laid out on screen.
     */
    public void gotoBundleCoursePage(String courseID, TextView sharedTextView) {
        if (courseID != null) {
            Intent intent = new Intent(getActivity(), BundleCourseViewAllActivity.class);
            intent.putExtra("courseID", courseID);
            startActivity(
                    intent,
                    ActivityOptionsCompat
                            .makeSceneTransitionAnimation(
                                    getActivity(),
                                    sharedTextView,
                                    ViewCompat.getTransitionName(sharedTextView)).toBundle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops auto-rotation while the page is not in the foreground; onResume restarts it.
        billboardView.pauseCarousel();
    }


    @Override
    public void onResume() {
        super.onResume();
        //playBillboard
        billboardView.playCarousel();

        //refresh list
        newCourseAdapter.refreshEnrollmentTemp();
        // refreshEnrollmentTemp runs on each resume for the four course adapters only; the bundle
        // adapter is not refreshed.
        freeCourseAdapter.refreshEnrollmentTemp();
        recommendCourseAdapter.refreshEnrollmentTemp();
        popularCourseAdapter.refreshEnrollmentTemp();
    }
}
