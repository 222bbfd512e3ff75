/*
 * Shows a course's instructors, with each row showing a photo, a biography and the full name
 * followed by " >". addListData replaces the list, ignoring null, and clearListData empties it,
 * and both trigger a full refresh. The fields are protected so that CourseInstructorAllAdapter can
 * reuse the list handling and the holder with its own layout and binding.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.instructor.Instructor;
import com.draletro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseInstructorAdapter extends RecyclerView.Adapter<CourseInstructorAdapter.InstructorViewHolder> implements ILazyDataAdapter<Instructor> {
    protected List<Instructor> mDataList;
    protected LayoutInflater inflater;
    protected Context context;

    public CourseInstructorAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        mDataList = new ArrayList<Instructor>();
    }

    @Override
    public void addListData(List<Instructor> listData) {
        // A null list keeps the current rows. A non-null list replaces them instead of being
        // appended.
        if(listData != null){
            mDataList.clear();
            mDataList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public InstructorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cardview_instructor, null);
        return new InstructorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InstructorViewHolder holder, int position) {
        Instructor instructor = mDataList.get(position);
        Utils.loadImageFromUrl(context, instructor.getImagePath(), holder.imvInstructor);
        String biography = instructor.getBiography();
        // A null biography falls back to the highlight description, while an empty biography is
        // kept as it is. For example, an instructor with no biography shows the highlight text
        // instead.
        if(biography == null) biography = instructor.getHighlight_desc();
        holder.biography.setText(biography);
        // The name always gets " >" appended, so a full name X is shown as "X >".
        holder.instructorName.setText(instructor.getFullName() + " >");
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The fields are looked up by id, so any layout used with this holder needs views with
     * txvName, txvBiography and imvInstructor.
     */
    static class InstructorViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvInstructor;
        public TextView biography;
        public TextView instructorName;
        public InstructorViewHolder(View v) {
            super(v);
            instructorName = v.findViewById(R.id.txvName);
            biography = v.findViewById(R.id.txvBiography);
            imvInstructor = v.findViewById(R.id.imvInstructor);
        }
    }
}
