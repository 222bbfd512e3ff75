/*
 * Lists all instructors. It attaches the adapter and a row-click handler, observes
 * InstructorAllViewModel and then starts the load. Each non-null list replaces the instructors
 * field and is handed to the adapter, so a clicked position indexes the same list. A null list
 * shows an error toast and leaves the previous list in place.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.R;
import com.draletro.android.adapter.CourseInstructorAllAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.instructor.Instructor;
import com.draletro.android.util.Constants;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.viewModel.instructor.InstructorAllViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every instructor; a row opens that instructor's profile.
 */
public class InstructorAllActivity extends BaseActivity {
    // Same items, in the same order, as the adapter's rows.
    private List<Instructor> instructors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructor_all);

        RecyclerView recyclerView = findViewById(R.id.rcvInstructorAll);
        CourseInstructorAllAdapter adapter = new CourseInstructorAllAdapter(this);
        recyclerView.setAdapter(adapter);
        // position indexes instructors, which is the last list handed to the adapter.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((rv, position, v) -> {
            Intent intent = new Intent(this, InstructorProfileActivity.class);
            // InstructorProfileActivity reads this extra with getIntExtra.
            intent.putExtra(Constants.INSTRUCTOR_ID, instructors.get(position).getId());
            startActivity(intent);
        });

        InstructorAllViewModel viewModel = ViewModelProviders.of(this).get(InstructorAllViewModel.class);
        viewModel.getData().observe(this, list -> {
            // A null list means the load failed; the current rows and the list stay as they were.
            if (list == null) {
                showToastError(getString(R.string.error_try_again));
                return;
            }
            instructors = list;
            adapter.addListData(list);
        });
        viewModel.loadData();
    }
}
