/*
 * Shows course search results by reusing AdsCourseAdapter's data list and view holder with a
 * search-specific row layout. Unlike the replacing adapters, addListData appends to the existing
 * list, so results build up until clearListData empties it.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draletro.android.R;
import com.draletro.android.model.main.HighlightCourse;

import java.util.List;

public class SearchCourseResultsAdapter extends AdsCourseAdapter {

    public SearchCourseResultsAdapter(Context context) {
        super(context);
    }

    @Override
    public AdsCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_search_course, parent, false);
        return new AdsCourseViewHolder(itemView);
    }

    @Override
    public void addListData(List<HighlightCourse> data) {
        // Appends rather than clears. Adding two pages of ten results gives twenty rows.
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
