/*
 * Connects layout resource ids, root view tags and variable ids to this app's generated bindings.
 * getDataBinder first turns a resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * then checks the root view's tag before it builds the matching binding. getLayoutId goes the
 * other way, from a tag to a resource id. convertBrIdToString turns a variable id into its name.
 * collectDependencies adds the base adapters mapper, so its layouts are resolved as well.
 */
package com.draletro.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draletro.android.databinding.ActivityInstructorDetailBindingImpl;
import com.draletro.android.databinding.FragmentUserProfileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYINSTRUCTORDETAIL = 1;

    private static final int LAYOUT_FRAGMENTUSERPROFILE = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_instructor_detail, LAYOUT_ACTIVITYINSTRUCTORDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a resource id that is not in the table, this gives 0, the check fails, and the
        // method returns null instead of throwing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the tag tells which variant of the layout the view was inflated from, so a root
            // without a tag is an error rather than a miss.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYINSTRUCTORDETAIL: {
                    // Only the exact "_0" tag is accepted; any other tag on a known layout throws
                    // instead of returning null.
                    if ("layout/activity_instructor_detail_0".equals(tag)) {
                        return new ActivityInstructorDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_instructor_detail is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTUSERPROFILE: {
                    if ("layout/fragment_user_profile_0".equals(tag)) {
                        return new FragmentUserProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of this app has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, the same as a null tag, which matches the "no layout" value of
        // SparseIntArray above.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not registered below.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is returned here so that the merged mapper also handles that
        // library's layouts.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The nested class is only initialised on first use, so this table is built the first time
     * convertBrIdToString runs.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.instructor, "instructor");
            sKeys.put(BR.user, "user");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys are exactly the tags that getDataBinder accepts, so getLayoutId and
         * getDataBinder agree.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_instructor_detail_0", R.layout.activity_instructor_detail);
            sKeys.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
        }
    }
}
