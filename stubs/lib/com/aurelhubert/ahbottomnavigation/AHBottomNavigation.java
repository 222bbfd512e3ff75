// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation), whose served versions are
// built on the old support library: a row of equally wide tabs (icon over title); the current tab
// takes the accent colour, the others the inactive colour.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each added tab gets equal width and a click handler that selects it, and every selection or
 * colour change repaints all icons and titles.
 */
public class AHBottomNavigation extends FrameLayout {
    private final LinearLayout tabs;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem = -1;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addItem(AHBottomNavigationItem item) {
        Context context = getContext();
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setImageResource(item.drawableRes);
        tab.addView(icon);

        TextView title = new TextView(context);
        title.setText(item.titleRes);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);

        final int position = icons.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasSelected = position == currentItem;
                // Here the selection is applied before the listener runs, and the listener's
                // boolean result is ignored, unlike the library, which calls the listener first
                // and cancels the selection when it returns false.
                select(position);
                if (listener != null) {
                    listener.onTabSelected(position, wasSelected);
                }
            }
        });
        icons.add(icon);
        titles.add(title);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        applyColors();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        applyColors();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        applyColors();
    }

    public void setUseElevation(boolean useElevation) {
        ViewCompat.setElevation(this, useElevation ? 8 * getResources().getDisplayMetrics().density : 0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        select(position);
        if (listener != null) {
            listener.onTabSelected(position, false);
        }
    }

    private void select(int position) {
        currentItem = position;
        applyColors();
    }

    private void applyColors() {
        for (int i = 0; i < icons.size(); i++) {
            int color = i == currentItem ? accentColor : inactiveColor;
            icons.get(i).setColorFilter(color);
            titles.get(i).setTextColor(color);
        }
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }
}
