/*
 * Supplies the fragment for each tab of a course pager, with one tab per title passed in. A
 * three-title array switches to a layout without the curriculum tab. Any other length uses the
 * five-page order detail, curriculum, instructor, glance-about, review. Positions that no switch
 * matches fall back to the detail fragment.
 */
package com.draletro.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draletro.android.fragment.CourseCurriculumFragment;
import com.draletro.android.fragment.CourseDetailFragment;
import com.draletro.android.fragment.CourseGlanceAboutFragment;
import com.draletro.android.fragment.CourseInstructorFragment;
import com.draletro.android.fragment.CourseReviewFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class CourseViewPageAdapter extends FragmentPagerAdapter {
    private ArrayList<String> tabTitles;
    private boolean showCurriculum = true;

    public CourseViewPageAdapter(FragmentManager fm, String[] tabs) {
        super(fm);
        this.tabTitles = new ArrayList<>(Arrays.asList(tabs));
        // Only the title count picks the layout. With three titles, position 1 maps to the
        // instructor page rather than the curriculum page.
        if (tabs.length == 3) {
            showCurriculum = false;
        }
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (showCurriculum) {
            switch (position) {
                case 0:
                    return CourseDetailFragment.newInstance();
                case 1:
                    return CourseCurriculumFragment.newInstance();
                case 2:
                    return CourseInstructorFragment.newInstance();
                case 3:
                    return CourseGlanceAboutFragment.newInstance();
                case 4:
                    return CourseReviewFragment.newInstance();
            }
        } else {
            return hideCurriculumInFirstVersion(position);
        }
        // Reached only when showCurriculum is true and the position is above 4, as happens when
        // more than five titles are given.
        return CourseDetailFragment.newInstance();
    }

    private Fragment hideCurriculumInFirstVersion(int position) {
        switch (position) {
            case 0:
                return CourseDetailFragment.newInstance();
            case 1:
                return CourseInstructorFragment.newInstance();
            case 2:
                return CourseGlanceAboutFragment.newInstance();
        }
        return CourseDetailFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
