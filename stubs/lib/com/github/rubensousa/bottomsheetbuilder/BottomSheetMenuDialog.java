// Stand-in for BottomSheetBuilder (com.github.rubensousa:bottomsheetbuilder), which no registry
// serves: a material bottom sheet listing the builder's titles and rows; tapping a row reports its
// MenuItem to the click listener and dismisses the sheet.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BottomSheetMenuDialog extends BottomSheetDialog {
    private final boolean expandOnStart;

    BottomSheetMenuDialog(Context context, List<Object> entries,
                          final BottomSheetItemClickListener listener, boolean expandOnStart) {
        super(context);
        this.expandOnStart = expandOnStart;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        // Rows and headers go straight into a LinearLayout inside a NestedScrollView; the real
        // library lists them through a RecyclerView adapter and also offers a grid mode, which
        // this stub lacks.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, padding / 2, 0, padding / 2);
        TypedValue selectable = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectable, true);

        for (Object entry : entries) {
            if (entry instanceof MenuItem) {
                final MenuItem item = (MenuItem) entry;
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                if (selectable.resourceId != 0) {
                    row.setBackgroundResource(selectable.resourceId);
                }
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                row.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setTextSize(16);
                title.setTextColor(Color.BLACK);
                title.setPadding(2 * padding, 0, 0, 0);
                row.addView(title);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBottomSheetItemClick(item);
                        }
                        dismiss();
                    }
                });
                list.addView(row);
            } else {
                TextView header = new TextView(context);
                header.setText((CharSequence) entry);
                header.setTextSize(14);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setTextColor(Color.DKGRAY);
                header.setPadding(padding, padding, padding, padding / 2);
                list.addView(header);
            }
        }

        NestedScrollView scroll = new NestedScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandOnStart) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
