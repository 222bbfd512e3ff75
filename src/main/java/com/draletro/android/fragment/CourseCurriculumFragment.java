/*
 * Shows a course's parts and chapters as a clickable list, chooses the list adapter from
 * enrollment state, and keeps the list in step with playback and learning progress. When the base
 * fragment hands over a loaded course, onCourseLoaded installs the adapter, sends row clicks to
 * playChapter, and observes CurriculumManager's playing-chapter id and progress-update signals.
 * Progress is fetched through an activity-scoped ProgressLearningViewModel that
 * getProgressLearning creates on first use. onResume and the progress-update observer reuse that
 * view model to fetch again. Results go into courseCurriculumAdapter, which is the same instance
 * the list shows once getAdapter has run.
 */
package com.draletro.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.player.background.library.client.CurriculumManager;
import com.draletro.android.R;
import com.draletro.android.adapter.CourseCurriculumAdapter;
import com.draletro.android.adapter.CourseCurriculumUnPaidAdapter;
import com.draletro.android.adapter.CourseSubscriptionCurriculumAdapter;
import com.draletro.android.base.BaseCourseCurriculumAdapter;
import com.draletro.android.base.BaseCourseViewFragment;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.model.course.Course;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.progresslearning.ProgressLearning;
import com.draletro.android.model.course.progresslearning.ProgressLearningResponse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.ProgressLearningViewModel;

import es.dmoral.toasty.Toasty;

public class CourseCurriculumFragment extends BaseCourseViewFragment {

    boolean isNewInstance = false;
    @BindView(R.id.curriculumRecyclerView)
    RecyclerView curriculumRecyclerView;
    protected ProgressLearningViewModel progressLearningViewModel;
    /**
     * Set by getAdapter; the progress observer writes into it, and onCourseLoaded builds it before
     * the first getProgressLearning call.
     */
    protected BaseCourseCurriculumAdapter courseCurriculumAdapter;
    /**
     * Same instance as courseCurriculumAdapter after getAdapter; used for list data, row selection
     * and position lookups.
     */
    BaseCourseCurriculumAdapter curriculumRecyclerViewAdapter;

    public static CourseCurriculumFragment newInstance() {
        return new CourseCurriculumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNewInstance = true;
    }

    @Override
    public void onCourseLoaded(CourseResponse courseResponse) {

        Course course = courseResponse.getCourse();

        // A new adapter is built on each load, so rows from an earlier load are not carried over
        // before addListData fills it.
        curriculumRecyclerViewAdapter = getAdapter(courseResponse);
        curriculumRecyclerView.setAdapter(curriculumRecyclerViewAdapter);

        // The course may arrive again (a reload): the list keeps one divider.
        if (curriculumRecyclerView.getItemDecorationCount() == 0) {
            curriculumRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }

        curriculumRecyclerViewAdapter.addListData(course.getParts());
        ItemClickSupport.addTo(curriculumRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Object typeTag = v.getTag(R.id.TAG_TYPE);
                // Only chapter rows carry the section and position tags read below; part headers
                // ignore clicks.
                if (typeTag.equals(BaseCourseCurriculumAdapter.TYPE_HEADER)) {
                    // do nothing
                } else if (typeTag.equals(BaseCourseCurriculumAdapter.TYPE_CONTENT)) {
                    // Both indices come from tags the adapter set on the row: the part index and
                    // the chapter index within that part.
                    int partIndex = (int) v.getTag(R.id.TAG_SECTION);
                    int chapterIndex = (int) v.getTag(R.id.TAG_POSITION);
                    playChapter(partIndex, chapterIndex);
                }
            }
        });

        // When the playing chapter changes, its row is highlighted by id and the list scrolls to
        // the position the Course model computes for that id; the observer is tied to this
        // fragment's lifecycle.
        CurriculumManager.getPlayingChapterId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String chapterId) {
                curriculumRecyclerViewAdapter.setSelection(chapterId);
                int adapterPosition = mCourseResponse.getCourse().getPositionOfChapterInCurriculum(chapterId);
                curriculumRecyclerView.scrollToPosition(adapterPosition);
            }
        });


        // Any non-null update causes a full refetch for the current course instead of applying the
        // update locally; a null value is ignored.
        CurriculumManager.getUpdateProgressLearning().observe(this, new Observer<ProgressLearning>() {
            @Override
            public void onChanged(@Nullable ProgressLearning progressLearning) {
                if (progressLearning != null) {
                    getProgressLearning(CourseCurriculumFragment.this.mCourseResponse.getCourse().getDataId());
                }
            }
        });

        // The course may arrive after onResume, which then had nothing to load progress for.
        getProgressLearning(course.getDataId());
        isNewInstance = false;
    }


    /**
     * Fetches learning progress for a course; the view model comes from the activity's scope, so
     * it outlives this fragment, and its observer is attached only on the first call, after which
     * calls just run loadData and the same observer receives each result.
     */
    private void getProgressLearning(int courseId) {

        if (progressLearningViewModel == null) {
            progressLearningViewModel = ViewModelProviders.of(getActivity()).get(ProgressLearningViewModel.class);
            // courseId and token are stored only when the view model is first obtained; every load
            // passes both to loadData directly.
            progressLearningViewModel.courseId = "" + courseId;

            progressLearningViewModel.token = Utils.loadApiToken(getActivity()).getToken();

            //observable data
            progressLearningViewModel.getData().observe(this, new Observer<ProgressLearningResponse>() {
                @Override
                public void onChanged(@Nullable ProgressLearningResponse data) {
                    // A response with no error and a progress list goes to the adapter; a response
                    // with no error and no list changes nothing.
                    if (data.getError() == null) {
                        if (data.getProgressLearningList() != null) {
                            courseCurriculumAdapter.setProgressLearningResponse(data);
                        }
                    } else {
                        //display error message without IP addresses
                        if (CurriculumManager.isEnroll) {
                            String error = data.getError().replaceAll("(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])"
                                    + "\\." + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])"
                                    + "\\." + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])"
                                    + "\\." + "(\\d{1,2}|(0|1)\\d{2}|2[0-4]\\d|25[0-5])", "").replaceAll("port", "");
                            showToastError("getProgressLearning " + error);
                        }
                    }
                }
            });

        }

        ApiToken apiToken = Utils.loadApiToken(getActivity());
        progressLearningViewModel.loadData(apiToken.getToken(), "" + courseId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the course may not be loaded yet; after that, each return to the
        // foreground refetches progress.
        if (mCourseResponse != null) {
            getProgressLearning(mCourseResponse.getCourse().getDataId());
        }
    }

    /**
     * Enrolled with a subscription gives the subscription adapter, enrolled without one gives the
     * purchase adapter, and not enrolled gives the unpaid adapter whatever the subscription flag
     * says; the choice is also stored in courseCurriculumAdapter.
     */
    private BaseCourseCurriculumAdapter getAdapter(CourseResponse courseResponse) {
        if (courseResponse.isEnrollment()) { // Paid
            if (courseResponse.isSubscription()) { // Subscription
                courseCurriculumAdapter = new CourseSubscriptionCurriculumAdapter();
            } else { // For buy
                courseCurriculumAdapter = new CourseCurriculumAdapter();
            }
        } else { //UnPaid
            courseCurriculumAdapter = new CourseCurriculumUnPaidAdapter();
        }
        return courseCurriculumAdapter;
    }


    /**
     * Plays a chapter picked from the list, identified by its part index and its index within that
     * part.
     */
    private void playChapter(int partIndex, int chapterIndex) {
        Course course = mCourseResponse.getCourse();
        Chapter chapter = course.getChapterWithSafetyIndex(partIndex, chapterIndex);

        // if chapter coming soon, do not allow user to play video
        if (chapter.isComingSoon()) {
            Toasty.warning(getActivity(), getString(R.string.please_wait_coming_course)
                    , Toast.LENGTH_SHORT, true).show();
            return;
        }

        // This runs only after the coming-soon check; the row is highlighted by the chapter id as
        // a string, the same form the playing-chapter observer passes to setSelection.
        courseViewModel.selectChapter(chapter);
        curriculumRecyclerViewAdapter.setSelection("" + chapter.getId());

        // Turns the part and chapter indices into the adapter's flat list position for scrolling.
        int adapterPosition = curriculumRecyclerViewAdapter.getItemPosition(partIndex, chapterIndex);
        curriculumRecyclerView.scrollToPosition(adapterPosition);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_ciriculum;
    }
}
