/*
 * Shows one course bundle. The bundle id comes from the COURSE_ID extra, and the screen finishes
 * at once when it is absent. The activity wires the buy button and the row clicks, then asks
 * BundleCourseViewModel to load the bundle with the saved API token. Each emitted bundle goes to
 * showBundle, which stores it in courseBundle so that a row click can map its position to a
 * course.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.R;
import com.draletro.android.adapter.BundleCourseAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.bundle.CourseBundle;
import com.draletro.android.util.Constants;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.BundleCourseViewModel;

/**
 * A course bundle and its courses. A row opens its course; a bundle not yet owned can be bought.
 */
public class BundleCourseViewAllActivity extends BaseActivity {

    private String bundleId;
    private CourseBundle courseBundle;

    private TextView txvBundleName;
    private Button btnBuy;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_course);

        // A bundle id is passed under the same COURSE_ID key that course screens use.
        bundleId = getIntent().getStringExtra(Constants.COURSE_ID);
        if (bundleId == null) {
            finish();
            return;
        }

        txvBundleName = findViewById(R.id.txv_bundle_name);
        btnBuy = findViewById(R.id.btn_bundle_buy);
        recyclerView = findViewById(R.id.bundle_recycler_view);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInAppPurchaseBundle(bundleId);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(BundleCourseViewAllActivity.this, CourseViewActivity.class);
                // Rows exist only after showBundle has set courseBundle and given the adapter the
                // same course list, so position indexes that list directly.
                intent.putExtra(Constants.COURSE_ID, String.valueOf(courseBundle.getCourses().get(position).getId()));
                startActivity(intent);
            }
        });

        BundleCourseViewModel viewModel = ViewModelProviders.of(this).get(BundleCourseViewModel.class);
        viewModel.getData().observe(this, new Observer<CourseBundle>() {
            @Override
            public void onChanged(@Nullable CourseBundle bundle) {
                // A null emission means the load failed; the current content stays and only a
                // toast is shown.
                if (bundle == null) {
                    showToastError(getString(R.string.bundle_screen_load_error));
                    return;
                }
                showBundle(bundle);
            }
        });
        // The view model's parameters are (bundle id, token), whatever their names say.
        viewModel.loadData(bundleId, Utils.loadApiToken(this).getToken());
    }

    private void showBundle(CourseBundle bundle) {
        courseBundle = bundle;
        txvBundleName.setText(bundle.getName());
        // A bundle the user already owns hides the buy button.
        btnBuy.setVisibility(bundle.isEnrollment() ? View.GONE : View.VISIBLE);
        // The button label is the bundle_screen_buy format, given the formatted price followed by
        // a space and the all_bath string.
        btnBuy.setText(getString(R.string.bundle_screen_buy,
                Utils.formatMoney(bundle.getPrice()) + " " + getString(R.string.all_bath)));

        // A new adapter is made on each load, so a later emission replaces the rows instead of
        // adding to them; the adapter is told whether the bundle is owned.
        BundleCourseAdapter adapter = new BundleCourseAdapter(this, bundle.isEnrollment());
        recyclerView.setAdapter(adapter);
        // A bundle with a null course list leaves the new adapter empty.
        if (bundle.getCourses() != null) {
            adapter.addListData(bundle.getCourses());
        }
    }
}
