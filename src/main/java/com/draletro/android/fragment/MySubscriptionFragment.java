/*
 * Lists the user's subscriptions in a pull-to-refresh RecyclerView and opens a course on tap. Data
 * comes from a MySubscriptionViewModel scoped to the host activity: loadData sends the stored API
 * token to it and shows the spinner, and the LiveData observer rebuilds the list and hides the
 * spinner. Loading runs on every resume and on every swipe.
 */
package com.draletro.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.adapter.MySubscriptionAdapter;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.model.mycourse.MySubscription;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.util.view.MySwipeRefreshLayout;
import com.draletro.android.viewModel.mycourse.MySubscriptionViewModel;

import java.util.List;
import java.util.Random;

@Deprecated
public class MySubscriptionFragment extends BaseFragment {

    @BindView(R.id.recycler_search_course)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.txv_search_keyword)
    TextView txvPageTitle;

    MySubscriptionViewModel mySubscriptionViewModel;
    /**
     * The last list given to setRecycleView; item clicks index into it.
     */
    List<MySubscription> subscriptions;

    public static MySubscriptionFragment newInstance() {
        return new MySubscriptionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycourse, container, false);
        ButterKnife.bind(this, view);

        setup();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void setup() {

        txvPageTitle.setText(R.string.tab_subscription);

        // Scoped to the activity, so the same view model and its data are shared with other
        // fragments of that activity and outlive this fragment's view.
        this.mySubscriptionViewModel = ViewModelProviders.of(getActivity()).get(MySubscriptionViewModel.class);
        // The fragment is the lifecycle owner, so updates reach this observer only while the
        // fragment is at least started.
        mySubscriptionViewModel.getData().observe(this, new Observer<List<MySubscription>>() {
            @Override
            public void onChanged(@Nullable List<MySubscription> data) {

                if (data != null) {
                    setRecycleView(data);
                }

                // The spinner stops on every update, including null data, which leaves the current
                // list as it is.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadData();
            }
        });

        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // position indexes subscriptions, which must be the same list handed to
                        // the adapter. It stays null until the first data arrives.
                        MySubscription entity = subscriptions.get(position);

                        // Concatenation with an empty string turns the course id into its string
                        // form.
                        String courseId = entity.getCourse().getId() + "";
                        gotoCoursePage(courseId);
                    }
                });
    }

    public void loadData() {

        ApiToken apiToken = Utils.loadApiToken(getActivity());
        // The view model receives only the token string; its result arrives through the observer
        // set in setup.
        mySubscriptionViewModel.loadData(apiToken.getToken());

        // The spinner stays on until the observer's next update turns it off.
        swipeRefreshLayout.setRefreshing(true);
    }

    public void setRecycleView(List<MySubscription> subscriptions) {
        this.subscriptions = subscriptions;
        // A new adapter replaces the old one on each update, instead of the old one being updated
        // in place.
        MySubscriptionAdapter adapter = new MySubscriptionAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.addListData(subscriptions);
    }

    public void gotoCoursePage(String courseId) {

        // Starts CourseViewActivity with the id under the courseID extra; a null id starts
        // nothing.
        if (courseId != null) {
            Intent i = new Intent(getActivity(),
                    CourseViewActivity.class);
            i.putExtra("courseID", courseId);
            startActivity(i);
        }
    }

    private MySubscription mockData(MySubscription data, MySubscription.SubscriptionStatus status) {

        final HighlightCourse highlightCourse = data.getCourse();

        final MySubscription subscription = new MySubscription();
        subscription.setId(new Random().nextInt());
        subscription.setCourse(highlightCourse);
        subscription.setStatus(status);
        subscription.setExpiredAt(data.getExpiredAt());
        return subscription;
    }
}
