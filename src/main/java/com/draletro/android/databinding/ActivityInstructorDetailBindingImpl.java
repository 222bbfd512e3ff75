/*
 * Concrete binding for the instructor detail layout, which tracks pending work in a dirty-flag
 * bitmask. Bit 0x1 marks the instructor as changed and bit 0x2 marks a full refresh. setInstructor
 * and invalidateAll set bits and request a rebind. executeBindings later takes and clears the
 * flags under a lock and, if either bit was set, loads the instructor's image path into
 * imvInstructor. Only the image view is data-bound; the other views are just looked up.
 */
package com.draletro.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draletro.android.R;

public class ActivityInstructorDetailBindingImpl extends ActivityInstructorDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the array filled by mapBindings; slot 0 (root) and slot 1
        // (image view) have no entry here and are located by their binding tags instead.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.txvInstructorName, 3);
        sViewsWithIds.put(R.id.txvDescription, 4);
        sViewsWithIds.put(R.id.txvBiography, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.instructor_recycler_view, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityInstructorDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, covering slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityInstructorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[6]
            , (com.pkmmte.view.CircularImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (View) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tag that the layout used to locate this view during mapBindings.
        this.imvInstructor.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so loadImage runs once even before any instructor is
        // set, with a null path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value; bit 0x2 alone
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: variable id of "instructor"
        if (1 == variableId) {
            setInstructor((com.draletro.android.model.instructor.InstructorProfile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInstructor(@Nullable com.draletro.android.model.instructor.InstructorProfile Instructor) {
        this.mInstructor = Instructor;
        synchronized(this) {
            // OR keeps any pending 0x2 refresh from invalidateAll next to the new change.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for variable id 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means a setInstructor during this pass sets fresh
        // bits and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String instructorImagePath = null;
        com.draletro.android.model.instructor.InstructorProfile instructor = mInstructor;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null instructor leaves the path null, and loadImage is still called with it.
                if (instructor != null) {
                    // read instructor.imagePath
                    instructorImagePath = instructor.getImagePath();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            com.draletro.android.model.instructor.InstructorProfile.loadImage(this.imvInstructor, instructorImagePath);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): instructor
        flag 1 (0x2L): null
        flag mapping end*/
}
