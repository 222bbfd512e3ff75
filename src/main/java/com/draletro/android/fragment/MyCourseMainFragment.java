/*
 * Shows the user's course area as a ViewPager of tabs: the layout is inflated, ButterKnife fills
 * the pager, the tab titles and a font size, and then an adapter built from the titles is
 * attached. Binding must happen before setupView, because setupView reads pagerContainerView and
 * tabTitle.
 */
package com.draletro.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.adapter.MyCourseMainTabsFragmentAdapter;
import com.draletro.android.base.BaseFragment;

public class MyCourseMainFragment extends BaseFragment {
    @BindView(R.id.pagerContainerView)
    ViewPager pagerContainerView;

    @BindDimen(R.dimen.font_normal)
    int tabFontSize;
    /**
     * Tab titles from the my_course_tab array, handed unchanged to the adapter.
     */
    @BindArray(R.array.my_course_tab)
    String[] tabTitle;

    public static MyCourseMainFragment newInstance() {
        return new MyCourseMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycourse_main, container, false);
        ButterKnife.bind(this, view);

        setupView();

        return view;
    }

    private void setupView() {
        // The child fragment manager nests the tab pages under this fragment, so they follow its
        // lifecycle rather than the activity's.
        pagerContainerView.setAdapter(new MyCourseMainTabsFragmentAdapter(getContext(),
                getChildFragmentManager(), tabTitle));
    }
}
