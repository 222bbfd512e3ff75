/*
 * Shows a course's glances, with each row showing an icon glyph and a name. addListData replaces
 * the whole list and clearListData empties it, and both trigger a full refresh. onBindViewHolder
 * applies the glyph font to txvIcon, converts the glance's icon through FontAwesomeUtil and sets
 * both texts. GlanceViewHolder gets its views through ButterKnife.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.course.Glance;
import com.draletro.android.util.fontAwesome.FontAwesomeUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseGlanceAdapter extends RecyclerView.Adapter<CourseGlanceAdapter.GlanceViewHolder> implements ILazyDataAdapter<Glance>{

    private List<Glance> mDataList;

    private Context context;
    private LayoutInflater mInflater;

    public CourseGlanceAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    @Override
    public void addListData(List<Glance> list) {
        // A null list leaves the current rows unchanged. A non-null list replaces the rows rather
        // than appending to them.
        if(list != null){
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public GlanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.cardview_glances, parent, false);
        return new GlanceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GlanceViewHolder holder, int position) {

        // The font is loaded from this asset file and set on txvIcon before its text, so that the
        // converted icon string is drawn as a glyph.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "glyphicons-halflings-regular.ttf");
        holder.txvIcon.setTypeface(custom_font);

        Glance glance = mDataList.get(position);

        // convertToAwesome maps the glance's icon value to the text that is shown in txvIcon.
        final String icon = FontAwesomeUtil.convertToAwesome(context, glance.getIcon());
        holder.txvIcon.setText(icon);
        holder.txvGlanceName.setText(glance.getName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class GlanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txvGlanceName)
        TextView txvGlanceName;

        @BindView(R.id.txvIcon)
        TextView txvIcon;

        GlanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
