/*
 * Robolectric tests of the home screen and the screens reached from it: the highlight lists, the
 * billboard, the category drawer, keyword search with paging, pull-to-refresh and recreation, the
 * offline banner, the double-back exit and a failed bundle request. Each test signs in, drives the
 * views directly, waits with `Phone.idleUntil`, and checks started intents through `started`.
 * `settle` makes animations run by drawing frames with an advanced drawing time, and `ExitTrap`
 * turns the app's process exit into a recorded status. `failRequests` reaches into the stub server
 * by reflection to make one path answer 500.
 */
package com.draletro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draletro.android.activity.BundleCourseViewAllActivity;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.activity.InstructorAllActivity;
import com.draletro.android.activity.InstructorProfileActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.SearchActivity;
import com.draletro.android.activity.WebViewActivity;
import com.draletro.android.adapter.AdsCourseAdapter;
import com.draletro.android.adapter.HighlightCourseBundleAdapter;
import com.draletro.phone.Phone;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on `signIn`, `server` and `startStubServer` from the shared base test case.
 */
public class MainScreenTest extends AppTestCase {

    @Test
    public void homePageListsHighlightsAndOpensWhatIsTapped() {
        MainActivity main = signIn();
        // Each list first shows placeholder rows; `awaitRows` waits until real course rows replace
        // them.
        RecyclerView newest = awaitRows(main, R.id.recyclerNewCourseView);
        RecyclerView popular = awaitRows(main, R.id.recyclerPopularCourseView);
        RecyclerView free = awaitRows(main, R.id.recyclerFreeCourseView);
        RecyclerView recommended = awaitRows(main, R.id.recyclerRecommendCourseView);
        RecyclerView bundles = awaitRows(main, R.id.recyclerBundleCourseView);
        // The first "new courses" row is course 6, the same course the tap below starts.
        assertEquals("Starting a Small Business", text(newest, 0, R.id.txvCourseName));
        assertEquals("1,590 Baht", text(newest, 0, R.id.txvCoursePrice));
        // anna is enrolled in course 1, the most enrolled one
        assertEquals("Personal Finance Basics", text(popular, 0, R.id.txvCourseName));
        assertEquals("Continue learning", text(popular, 0, R.id.txvCoursePrice));
        // Index 1 is the second laid-out child, not necessarily adapter position 1.
        assertEquals("Python for Beginners", text(free, 1, R.id.txvCourseName));
        assertEquals("Stock Investing 101", text(recommended, 1, R.id.txvCourseName));
        assertEquals("Money Starter Pack", text(bundles, 0, R.id.txvCourseName));

        // Tapping a course row starts the course screen with the id as the String extra
        // "courseID".
        newest.getChildAt(0).performClick();
        assertEquals("6", started(CourseViewActivity.class).getStringExtra("courseID"));
        // The first billboard page is linked to course 2, so it opens that course.
        billboardPage(main, 0).performClick();
        assertEquals("2", started(CourseViewActivity.class).getStringExtra("courseID"));
        bundles.getChildAt(0).performClick();
        // A bundle row starts the bundle page with the bundle's id under the same "courseID" key.
        assertEquals("1", started(BundleCourseViewAllActivity.class).getStringExtra("courseID"));

        // The page's view is made anew (detached and attached, as a back stack does): the lists
        // fill again from the data already loaded.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.fragment_container_main);
        // `commitNow` runs each transaction at once; detaching destroys the page's view and
        // attaching builds a new one.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // The lists are looked up again because the old views belong to the destroyed layout.
        RecyclerView newList = main.findViewById(R.id.recyclerNewCourseView);
        RecyclerView bundleList = main.findViewById(R.id.recyclerBundleCourseView);
        Phone.idleUntil("the lists of the new view", () -> newList.getAdapter() instanceof AdsCourseAdapter
                && bundleList.getAdapter() instanceof HighlightCourseBundleAdapter);
        // The old adapters keep their counts, so equal counts show that the new lists were filled
        // from the data already held, without another load.
        assertEquals(newest.getAdapter().getItemCount(), newList.getAdapter().getItemCount());
        assertEquals(bundles.getAdapter().getItemCount(), bundleList.getAdapter().getItemCount());
    }

    @Test
    public void billboardWithoutCourseOpensItsLinkInTheInAppWebPage() {
        MainActivity main = signIn();
        // The second billboard page has no course, so it opens its link instead.
        billboardPage(main, 1).performClick();
        Activity web = Phone.open(started(WebViewActivity.class));
        WebView webView = web.findViewById(R.id.webview);
        // The web view loads the billboard's link, which points at the stub server's "/promo".
        assertEquals(server.baseUrl() + "/promo", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void categoryDrawerOpensCategorySearchAndAllInstructors() {
        MainActivity main = signIn();
        // The drawer has no id to look it up by, so it is found by type in the window.
        DrawerLayout drawer = (DrawerLayout) find(main.getWindow().getDecorView(), v -> v instanceof DrawerLayout);
        // The drawer's list belongs to the drawer library and is looked up by that library's
        // resource id.
        RecyclerView items = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // The drawer holds 6 entries once the categories have loaded.
        Phone.idleUntil("the categories", () -> items.getAdapter().getItemCount() == 6);

        openDrawer(main, drawer);
        // Back with the drawer open only closes the drawer; the activity must not finish.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        openDrawer(main, drawer);
        // Tapping a category entry starts the search screen for that category.
        tap(main, "คอมพิวเตอร์");
        settle(main);
        Intent category = started(SearchActivity.class);
        // The category entry carries id 3 into the search as an int extra.
        assertEquals(3, category.getIntExtra("CATEGORY_ID", -1));
        Activity search = Phone.open(category);
        RecyclerView results = awaitRows(search, R.id.recycler_search_course);
        // The header quotes the category's name as the keyword.
        assertEquals("Results for \"คอมพิวเตอร์\"", ((TextView) search.findViewById(R.id.txv_search_keyword)).getText().toString());
        assertEquals("4 courses", ((TextView) search.findViewById(R.id.txv_search_count)).getText().toString());
        assertEquals("Android App Development", text(results, 0, R.id.txvCourseName));

        openDrawer(main, drawer);
        tap(main, "All instructors");
        settle(main);
        Activity instructors = Phone.open(started(InstructorAllActivity.class));
        RecyclerView rows = instructors.findViewById(R.id.rcvInstructorAll);
        // All 3 instructors are laid out as rows.
        Phone.idleUntil("the instructors", () -> rows.getChildCount() == 3);
        assertTrue(Phone.visibleTexts(instructors).contains("Mali Srisuk"));
        rows.getChildAt(1).performClick();
        // The second row is the instructor with id 2.
        assertEquals(2, started(InstructorProfileActivity.class).getIntExtra("INSTRUCTOR_ID", -1));
    }

    @Test
    public void keywordSearchPagesRefreshesAndOpensCourse() {
        SearchActivity search = openSearch(signIn()).get();
        // "E" matches 12 courses, which arrive in pages of 10.
        submit(search, "E");
        RecyclerView results = awaitRows(search, R.id.recycler_search_course);
        Phone.idleUntil("the first page", () -> results.getAdapter().getItemCount() == 10);
        assertEquals("12 courses", ((TextView) search.findViewById(R.id.txv_search_count)).getText().toString());

        // A large scroll reaches the end of the list, which asks for the next page: 10 + 2 = 12.
        results.scrollBy(0, 100000);
        Phone.idleUntil("the second page", () -> results.getAdapter().getItemCount() == 12);

        // The list is scrolled back to the top first, because SwipeRefreshLayout starts a pull
        // only when its child cannot scroll up.
        results.scrollToPosition(0);
        Phone.idleFor(100);
        pullToRefresh(search);
        // A refresh replaces the loaded rows with page one again, 10 rows.
        Phone.idleUntil("the refreshed first page", () -> results.getAdapter().getItemCount() == 10);

        assertEquals("Personal Finance Basics", text(results, 0, R.id.txvCourseName));
        results.getChildAt(0).performClick();
        // A search result row opens its course in the course screen.
        assertEquals("1", started(CourseViewActivity.class).getStringExtra("courseID"));
    }

    @Test
    public void searchWithoutMatchShowsCountZero() {
        SearchActivity search = openSearch(signIn()).get();
        submit(search, "quantum");
        TextView count = search.findViewById(R.id.txv_search_count);
        Phone.idleUntil("the count", () -> count.getText().toString().equals("0 courses"));
        // An empty result also shows a toast and leaves the list empty.
        assertEquals("No courses found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_search_course)).getAdapter().getItemCount());
    }

    @Test
    public void onePageSearchAsksForNoMoreAndShowsItsRowAfterRecreation() throws Exception {
        // The instructor picture for this result fails, so the row must still show an image.
        failRequests("/media/instructor_2.png");
        ActivityController<SearchActivity> controller = openSearch(signIn());
        submit(controller.get(), "Python");
        // "Python" matches one course, a result that fits on one page.
        Phone.idleUntil("the only page", () -> itemCount(controller.get()) == 1);
        // The idle gives a needless next-page request time to show "No more"; no toast means none
        // was made.
        Phone.idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView results = controller.get().findViewById(R.id.recycler_search_course);
        // The image view still holds a drawable after its picture failed to load.
        assertNotNull(((ImageView) results.getChildAt(0).findViewById(R.id.imvInstructor)).getDrawable());

        // Recreating the activity must restore the single row and the count.
        controller.recreate();
        Phone.idleUntil("the row again", () -> itemCount(controller.get()) == 1);
        // The count text is not singularised: one result reads "1 courses".
        assertEquals("1 courses", ((TextView) controller.get().findViewById(R.id.txv_search_count)).getText().toString());
    }

    @Test
    public void searchSurvivesRecreation() {
        // After recreation the search restarts at page one with the same keyword, and its next
        // page continues the same order.
        ActivityController<SearchActivity> controller = openSearch(signIn());
        submit(controller.get(), "e");
        Phone.idleUntil("the first page", () -> itemCount(controller.get()) == 10);
        RecyclerView before = controller.get().findViewById(R.id.recycler_search_course);
        before.scrollBy(0, 100000);
        Phone.idleUntil("the second page", () -> itemCount(controller.get()) == 12);
        before.scrollBy(0, 100000);
        // A third scroll finds no more results and shows "No more".
        Phone.idleUntil("the empty third page", () -> "No more".equals(ShadowToast.getTextOfLatestToast()));
        List<String> rows = rowNames(controller.get());
        // 12 distinct names show the two pages did not overlap.
        assertEquals(12, new HashSet<>(rows).size());
        // Clears the toast so the null check after recreation sees only toasts made after it.
        ShadowToast.reset();

        controller.recreate();
        SearchActivity search = controller.get();
        Phone.idleUntil("the first page again", () -> itemCount(search) == 10);
        Phone.idleFor(500);
        // The recreated screen shows the same first 10 rows, in the same order.
        assertEquals(rows.subList(0, 10), rowNames(search));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Results for \"e\"", ((TextView) search.findViewById(R.id.txv_search_keyword)).getText().toString());
        assertEquals("12 courses", ((TextView) search.findViewById(R.id.txv_search_count)).getText().toString());
        // The search box is hidden once a search has run, recreation included.
        assertFalse(search.findViewById(R.id.search_view).isShown());

        RecyclerView results = search.findViewById(R.id.recycler_search_course);
        results.scrollBy(0, 100000);
        Phone.idleUntil("the next page of the same search", () -> itemCount(search) == 12);
        // After recreation the next page continues from page two, giving the same 12 rows in the
        // same order.
        assertEquals(rows, rowNames(search));
    }

    @Test
    public void offlineBannerShowsAndHidesOnTap() throws Exception {
        MainActivity main = signIn();
        String warning = main.getString(R.string.no_internet_warning);
        assertFalse(Phone.visibleTexts(main).contains(warning));
        // Stopping the server makes the app's connectivity check fail, and the banner appears.
        server.stop();
        Phone.idleUntil("the offline warning", () -> Phone.visibleTexts(main).contains(warning));
        // Tapping the banner hides it.
        tap(main, warning);
        assertFalse(Phone.visibleTexts(main).contains(warning));

        // A new server brings the app back online for 3 seconds, after which it goes offline
        // again; the banner must return.
        server = startStubServer();
        Phone.idleFor(3000);
        server.stop();
        Phone.idleUntil("the offline warning again", () -> Phone.visibleTexts(main).contains(warning));
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() {
        // One back press only shows a hint; a second one within two seconds exits with status 0.
        MainActivity main = signIn();
        String hint = main.getString(R.string.hint_back2time_to_exit);
        ExitTrap exit = new ExitTrap();
        // Installed so that the app's `System.exit` is recorded instead of ending the JVM; removed
        // again in the finally block.
        System.setSecurityManager(exit);
        try {
            main.onBackPressed();
            Phone.idleUntil("the hint", () -> hint.equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // 2200 ms is more than the two-second window, so the next press counts as a first
            // press again.
            Phone.idleFor(2200);
            main.onBackPressed();
            Phone.idleUntil("the hint again", () -> hint.equals(ShadowToast.getTextOfLatestToast()));
            // No exit was attempted after the late second press.
            assertNull(exit.status);
            assertFalse(main.isFinishing());

            // This press follows the previous one well within two seconds, so it exits.
            main.onBackPressed();
            Phone.idleUntil("the exit", () -> exit.status != null);
            assertEquals(0, (int) exit.status);
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void failedBundleRequestHidesOnlyTheBundlePlaceholder() throws Exception {
        // Only the bundle endpoint fails; the other home lists load normally.
        failRequests("/api/v1/highlight/course_bundle");
        MainActivity main = signIn();
        awaitRows(main, R.id.recyclerNewCourseView);
        RecyclerView bundles = main.findViewById(R.id.recyclerBundleCourseView);
        // With its request failed, the bundle list's placeholder rows are removed, leaving no
        // children.
        Phone.idleUntil("the bundle placeholder to go", () -> bundles.getChildCount() == 0);

        // Switching to "My courses" and back rebuilds the home page, which must show its lists
        // again.
        tap(main, main.getString(R.string.home_tab_my_course));
        tap(main, main.getString(R.string.home_tab_first_page));
        RecyclerView newest = awaitRows(main, R.id.recyclerNewCourseView);
        assertEquals("Starting a Small Business", text(newest, 0, R.id.txvCourseName));
    }

    // ---- helpers ----

    /** Stands in for the process' exit: records the status instead of ending the JVM. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Volatile because the exit check may run on a thread other than the one that reads the
         * status.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing makes `System.exit` return to its caller with an exception instead of
            // ending the JVM.
            throw new SecurityException("exit " + status);
        }
    }

    /** Makes the stand-in server answer 500 on a path. */
    private void failRequests(String path) throws Exception {
        // The stub server's `HttpServer` is not exposed, so it is read by reflection from its
        // field named "http".
        Field field = server.getClass().getDeclaredField("http");
        field.setAccessible(true);
        ((HttpServer) field.get(server)).createContext(path, exchange -> {
            // A length of -1 sends no body with the 500 status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
    }

    private static ActivityController<SearchActivity> openSearch(MainActivity main) {
        // The search screen is reached through the home menu's search item.
        shadowOf(main).clickMenuItem(R.id.action_search);
        // A controller is returned so that tests can recreate the search activity.
        return Phone.controller(SearchActivity.class, started(SearchActivity.class));
    }

    private static void submit(SearchActivity search, String keyword) {
        // The text box sits inside the search view, so it is found by type.
        EditText box = (EditText) find(search.findViewById(R.id.search_view), v -> v instanceof EditText);
        assertTrue(box.isShown());
        box.setText(keyword);
        // The editor action stands for pressing the keyboard's search key, which submits the
        // keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int itemCount(SearchActivity search) {
        return ((RecyclerView) search.findViewById(R.id.recycler_search_course)).getAdapter().getItemCount();
    }

    /** The course names of all the result rows, each bound as the list would bind it. */
    private static List<String> rowNames(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.recycler_search_course);
        // The raw type lets view holders be created and bound without knowing the adapter's holder
        // type.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // One holder of view type 0 per position is created and bound, so every item is read,
            // not just the rows on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txvCourseName)).getText().toString());
        }
        return names;
    }

    private static Intent started(Class<? extends Activity> cls) {
        Intent intent = Phone.awaitStarted(cls.getSimpleName());
        // The started intent must name exactly this activity class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the list shows real rows (not the loading placeholder). */
    private static RecyclerView awaitRows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Placeholder rows have no course-name view, so a first child that has one means real rows
        // are shown.
        Phone.idleUntil("rows of " + activity.getResources().getResourceEntryName(id),
                () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.txvCourseName) != null);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // `row` is the index among the children laid out on screen, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static View billboardPage(Activity main, int position) {
        // The billboard's pager is the first child of the billboard view.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.billboardView)).getChildAt(0);
        // Both billboard pages must be present before one is returned by index.
        Phone.idleUntil("the billboards", () -> pager.getChildCount() == 2);
        return pager.getChildAt(position);
    }

    /** Taps the innermost clickable view around the given text. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest clickable ancestor, since entries often handle clicks on their
        // container.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Phone.idleFor(100);
    }

    /**
     * Depth-first and pre-order: the root itself is tested first, and then each child subtree in
     * turn.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void openDrawer(MainActivity main, DrawerLayout drawer) {
        main.findViewById(R.id.category_open).performClick();
        // The drawer's slide runs only as frames are drawn, so it is open only after `settle`.
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Draws frames as the view root would (Robolectric draws none), so view animations and the
     * drawer's slide run to their end.
     */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, which must already be laid out with a non-zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            // The view's attach info holds the drawing time that animations read while drawing.
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            // 25 frames of 40 ms run about one second of animation.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                // Each frame's drawing time is set to the advanced clock, so animations compute
                // their progress from it.
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                root.draw(canvas);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the list down past the trigger distance and lets the spinner's animation end. */
    private static void pullToRefresh(Activity activity) {
        View swipe = activity.findViewById(R.id.swipe_refresh_layout);
        long time = SystemClock.uptimeMillis();
        // The gesture is made in the horizontal middle of the layout.
        float x = swipe.getWidth() / 2f;
        // SwipeRefreshLayout tells its listener from the end of a view animation, which only the
        // real (drawn) animations report.
        ShadowView.setUseRealViewAnimations(true);
        try {
            // All events share one timestamp; only their positions change.
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
            // From y 40 to 1000 in steps of 30 is 33 moves, a pull far past the trigger distance.
            for (int y = 40; y <= 1000; y += 30) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 1000, 0));
            // Draws frames so that the spinner's real animation ends and the refresh listener is
            // told.
            settle(activity);
        } finally {
            // Reset in finally, so other tests keep Robolectric's usual animation handling.
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}

