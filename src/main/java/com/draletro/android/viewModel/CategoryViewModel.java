/*
 * Builds a navigation drawer on a BaseActivity and fills it with categories fetched from the
 * server. setActivity has to run before loadCategories. loadCategories builds the empty drawer
 * first; once the request succeeds it adds one entry per category, then a divider and an
 * all-instructors entry. Clicks come back through onItemClick, which sends the user either to the
 * instructor screen or to a search screen for the category at that position.
 */
package com.draletro.android.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.draletro.android.R;
import com.draletro.android.activity.InstructorAllActivity;
import com.draletro.android.activity.SearchActivity;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.category.Categories;
import com.draletro.android.model.category.CategoriesResponse;
import com.draletro.android.serviceApi.ApiServiceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CategoryViewModel extends ViewModel implements Drawer.OnDrawerItemClickListener {

    private BaseActivity baseActivity;
    /**
     * Starts empty and is replaced by the server list; drawer positions index into it, so it must
     * stay in the order its items were added.
     */
    private List<Categories> categoriesList = new ArrayList<>();
    private ApiServiceManager apiServiceManager = new ApiServiceManager();
    private Drawer drawerLayout;


    public void setActivity(BaseActivity activity) {
        baseActivity = activity;
    }

    private Activity getActivity() {
        return baseActivity;
    }

    public void loadCategories() {
        // The drawer is built before the request is sent, so it exists, with no items, even when
        // the request fails and is only logged.
        setupDrawer();
        apiServiceManager.getCategories(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    categoriesList = response.body().getCategories();
                    setDrawerData();
                } else {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                t.printStackTrace();
                Timber.e(t.getMessage());
            }
        });
    }


    private void setupDrawer() {
        drawerLayout = new DrawerBuilder()
                .withActivity(getActivity())
                .withDisplayBelowStatusBar(true)
                .withOnDrawerItemClickListener(this)
                .build();
    }

    private void setDrawerData() {
        // Categories are added first and in list order, which is what lets onItemClick use the
        // drawer position directly as a list index.
        for (Categories item : categoriesList) {
            drawerLayout.addItem(item.getDrawerItem());
        }
        drawerLayout.addItem(new DividerDrawerItem());
        drawerLayout.addItem(new ExpandableDrawerItem().withIcon(FontAwesome.Icon.faw_users).withName(R.string.nav_instructor_all).withArrowRotationAngleStart(-90));
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer();
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer();
        }
    }

    /**
     * Unlike openDrawer and closeDrawer, this has no null check, so it requires loadCategories to
     * have run first.
     */
    public boolean isOpen() {
        return drawerLayout.isDrawerOpen();
    }

    /**
     * Example: with three categories the drawer holds five items, with categories at 0 to 2, the
     * divider at 3 and the instructor entry at 4; a click at 4 equals 5 - 1 and opens the
     * instructor page.
     */
    @Override
    public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
        // The last drawer item is the "all instructors" entry; the others map to categories
        if (i == drawerLayout.getAdapter().getItemCount() - 1) {
            gotoInstructorPage();
        } else {
            Categories categories = categoriesList.get(i);
            if (categories != null) {
                gotoSearchPage(categories);
            }
        }
        // Returning false leaves the click unconsumed, so the drawer library applies its default
        // handling.
        return false;
    }

    private void gotoInstructorPage() {
        Intent intent = new Intent(getActivity(), InstructorAllActivity.class);
        getActivity().startActivity(intent);
    }

    private void gotoSearchPage(Categories categories) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The category id and name travel to the search screen as extras under these two keys.
        intent.putExtra("CATEGORY_ID", categories.getId());
        intent.putExtra("CATEGORY_NAME", categories.getName());
        getActivity().startActivity(intent);
    }
}
