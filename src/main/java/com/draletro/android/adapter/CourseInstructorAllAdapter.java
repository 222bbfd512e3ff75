/*
 * Variant of CourseInstructorAdapter that keeps its list handling but inflates
 * cardview_instructor_all. Each row always shows the highlight description instead of the
 * biography, and the name has no trailing " >".
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draletro.android.R;
import com.draletro.android.model.instructor.Instructor;
import com.draletro.android.util.Utils;

public class CourseInstructorAllAdapter extends CourseInstructorAdapter{
    public CourseInstructorAllAdapter(Context context) {
        super(context);
    }

    @Override
    public InstructorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same InstructorViewHolder is reused, so this layout must also contain txvName,
        // txvBiography and imvInstructor.
        View v = inflater.inflate(R.layout.cardview_instructor_all, null);
        return new InstructorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InstructorViewHolder holder, int position) {
        Instructor instructor = mDataList.get(position);
        Utils.loadImageFromUrl(context, instructor.getImagePath(), holder.imvInstructor);
        holder.biography.setText(instructor.getHighlight_desc());
        holder.instructorName.setText(instructor.getFullName());
    }
}
