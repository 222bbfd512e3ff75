/*
 * Hosts a three-tab bottom navigation that swaps fragments into one container, a category drawer
 * run by CategoryViewModel, and a search menu item that opens SearchActivity. onCreate starts the
 * connectivity listener, then builds the drawer view model and the tabs, then asks the billboard
 * and highlight view models to load. Back presses feed a subject that has a subscriber only
 * between onResume and onPause. A second back press within EXIT_TIMEOUT exits the app. While the
 * drawer is open, back only closes it.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.fragment.MyCourseMainFragment;
import com.draletro.android.fragment.MyProfileFragment;
import com.draletro.android.fragment.PageFragmentMain;
import com.draletro.android.util.NetworkConnectivityListener;
import com.draletro.android.viewModel.BillBoardViewModel;
import com.draletro.android.viewModel.CategoryViewModel;
import com.draletro.android.viewModel.HighLightViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements AHBottomNavigation.OnTabSelectedListener {
    /**
     * Window in milliseconds between two debounced back presses; a second press inside it exits
     * the app.
     */
    private static final long EXIT_TIMEOUT = 2000;

    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;

    /**
     * Set in setUpDrawerMenuForCategoriesSearch during onCreate; onBackPressed and onCategoryClick
     * dereference it, so they rely on that step having run first.
     */
    CategoryViewModel categoryViewModel;

    /**
     * Holds the back-press subscription; onPause clears it and onResume fills it again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Each back press that the drawer does not handle emits true here; a PublishSubject drops
     * emissions while nothing is subscribed, so presses made while paused are lost.
     */
    private PublishSubject<Boolean> backButtonClickSource = PublishSubject.create();

    private NetworkConnectivityListener networkConnectivityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        networkConnectivityListener = new NetworkConnectivityListener(this, getLifecycle());
        networkConnectivityListener.enable();
        hideBackButton();
        setUpDrawerMenuForCategoriesSearch();
        setNavigationTab();
        loadData();
    }

    private void setNavigationTab() {
        AHBottomNavigationItem homeItem = new AHBottomNavigationItem(R.string.home_tab_first_page, R.drawable.icon_main, R.color.colorPrimary);
        AHBottomNavigationItem myCoursesItem = new AHBottomNavigationItem(R.string.home_tab_my_course, R.drawable.icon_my_course, R.color.colorPrimary);
        AHBottomNavigationItem userProfileItem = new AHBottomNavigationItem(R.string.home_tab_my_profile, R.drawable.icon_user_profile, R.color.colorPrimary);

        bottomNavigation.addItem(homeItem);
        bottomNavigation.addItem(myCoursesItem);
        bottomNavigation.addItem(userProfileItem);

        bottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.white));
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.gray));
        bottomNavigation.setUseElevation(true);

        // The listener is registered before the initial selection, so any callback from selecting
        // item 0 reaches onTabSelected.
        bottomNavigation.setOnTabSelectedListener(this);
        bottomNavigation.setCurrentItem(0);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        switch (position) {
            case 0:
                showFragment(PageFragmentMain.newInstance());
                break;
            case 1:
                showFragment(MyCourseMainFragment.newInstance());
                break;
            case 2:
                showFragment(MyProfileFragment.newInstance());
                break;
        }
        return true;
    }

    private void showFragment(final BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_main, fragment);
        // commitAllowingStateLoss lets a tab switch after onSaveInstanceState go through without
        // an exception, but that replace may then be missing from the saved state.
        transaction.commitAllowingStateLoss();
    }

    protected void loadData() {
        // ViewModelProviders scopes these to this activity, so after a configuration change the
        // same instances receive loadData again.
        BillBoardViewModel billBoardViewModel = ViewModelProviders.of(this).get(BillBoardViewModel.class);
        billBoardViewModel.loadData();

        HighLightViewModel highlightViewModel = ViewModelProviders.of(this).get(HighLightViewModel.class);
        highlightViewModel.loadData();
    }

    private void setUpDrawerMenuForCategoriesSearch() {
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        categoryViewModel.setActivity(this);
        categoryViewModel.loadCategories();
    }

    @OnClick(R.id.category_open)
    @Optional
    public void onCategoryClick() {
        categoryViewModel.openDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back presses less than 100 ms apart collapse into one, and each remaining press shows
        // the hint toast. timeInterval then tags each press with the time since the previous one;
        // for the first press this is the time since subscribing. skip(1) drops the first press,
        // so a single press never exits, and the filter passes only presses that come under 2000
        // ms after the previous one. Example: presses at 0 and 1500 ms both toast, and the second
        // passes (1500 < 2000) and exits. A press at 3000 ms instead fails the filter and needs a
        // further press within 2000 ms. Each resume starts a new subscription, so the count starts
        // over.
        compositeDisposable.add(
                backButtonClickSource
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        Toast.makeText(MainActivity.this, getString(R.string.hint_back2time_to_exit), Toast.LENGTH_SHORT).show();
                    }
                })
                .timeInterval(TimeUnit.MILLISECONDS)
                .skip(1)
                .filter(new Predicate<Timed<Boolean>>() {
                    @Override
                    public boolean test(@NonNull Timed<Boolean> booleanTimed) throws Exception {
                        return booleanTimed.time() < EXIT_TIMEOUT;
                    }
                })
                .subscribe(new Consumer<Timed<Boolean>>() {
                    @Override
                    public void accept(@NonNull Timed<Boolean> booleanTimed) throws Exception {
                        exitAppAndClearData();
                    }
                })
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        compositeDisposable.clear();
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press, so that press neither counts toward exit nor
        // shows the toast.
        if (categoryViewModel.isOpen()) {
            categoryViewModel.closeDrawer();
        } else {
            backButtonClickSource.onNext(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {
            // The search item starts SearchActivity but still falls through to super, which
            // decides the return value.
            startActivity(new Intent(this, SearchActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
