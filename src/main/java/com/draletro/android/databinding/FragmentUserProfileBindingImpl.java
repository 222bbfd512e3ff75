/*
 * Concrete binding for the user profile layout, which tracks pending work in a dirty-flag bitmask.
 * Bit 0x1 marks the user as changed and bit 0x2 marks a full refresh. setUser and invalidateAll
 * set bits and request a rebind. executeBindings then takes and clears the flags under a lock,
 * reads first name, last name, email and image from the user, and writes the avatar, the email and
 * the joined full name into their views. The settings rows are only looked up, not bound.
 */
package com.draletro.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draletro.android.R;

public class FragmentUserProfileBindingImpl extends FragmentUserProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the array filled by mapBindings; slots 0 to 3 (root, avatar,
        // name, email) have no entry here and are located by their binding tags instead.
        sViewsWithIds.put(R.id.btn_identity_setting, 4);
        sViewsWithIds.put(R.id.layout_app_setting, 5);
        sViewsWithIds.put(R.id.imv_app_setting_left, 6);
        sViewsWithIds.put(R.id.txv_app_setting, 7);
        sViewsWithIds.put(R.id.imv_app_setting_right, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.layout_app_signout, 10);
        sViewsWithIds.put(R.id.imv_app_setting_signout_left, 11);
        sViewsWithIds.put(R.id.txv_app_signout, 12);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentUserProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, covering slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentUserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (View) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (com.pkmmte.view.CircularImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that the layout used to locate these views during mapBindings.
        this.imvInstructor.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.txvUserEmail.setTag(null);
        this.txvUserName.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the views are written once even before any user is
        // set.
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
        // 2: variable id of "user"
        if (2 == variableId) {
            setUser((com.draletro.android.model.auth.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.draletro.android.model.auth.User User) {
        this.mUser = User;
        synchronized(this) {
            // OR keeps any pending 0x2 refresh from invalidateAll next to the new change.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for variable id 2 before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means a setUser during this pass sets fresh bits and
        // causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String firstname = null;
        java.lang.String avatar = null;
        com.draletro.android.model.auth.User user = mUser;
        java.lang.String lastname = null;
        java.lang.String email = null;
        java.lang.String userUserName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Java string concatenation turns null parts into "null". Example: first name "X"
                // and last name "Y" give "X Y", while a null user gives "null null", with a null
                // email and a null avatar.
                if (user != null) {
                    // read user.firstName
                    firstname = user.getFirstName();
                    // read user.lastname
                    lastname = user.getLastname();
                    // read user.email
                    email = user.getEmail();
                    // read user.image
                    avatar = user.getImage();
                }


                // read (user.firstName) + (" ")
                userUserName = (firstname) + (" ");


                // read ((user.firstName) + (" ")) + (user.lastname)
                userUserName = (userUserName) + (lastname);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the avatar string, which is null when the user is null.
            com.draletro.android.model.auth.User.loadImage(this.imvInstructor, avatar);
            // TextViewBindingAdapter.setText skips the update when the new text equals what the
            // view already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txvUserEmail, email);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txvUserName, userUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
        flag mapping end*/
}
