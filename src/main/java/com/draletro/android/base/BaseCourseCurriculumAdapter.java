/*
 * A sectioned curriculum list in which each Part is a header and its Chapters are the rows below
 * it. The adapter holds the part list, a selected position as text, and an optional progress
 * response. Each setter triggers a full redraw. Subclasses create and bind the views, using
 * isItemSelected, getProgress and setChapterLabel to choose the highlight, the progress icon and
 * the chapter chip.
 */
package com.draletro.android.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.R;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.model.course.Part;
import com.draletro.android.model.course.progresslearning.ProgressLearning;
import com.draletro.android.model.course.progresslearning.ProgressLearningResponse;
import com.draletro.android.model.course.progresslearning.ProgressLearningStatus;
import com.draletro.android.util.view.SectionRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCourseCurriculumAdapter extends SectionRecyclerViewAdapter<RecyclerView.ViewHolder> implements ILazyDataAdapter<Part> {
    /**
     * These are the view-type values for a section header and a chapter row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;

    protected List<Part> mDataList = new ArrayList<>();

    /**
     * "-1" matches no row, because adapter positions are never negative.
     */
    protected String selectedChapterId = "-1";

    @Override
    public void addListData(List<Part> data) {

        // null input is ignored and the current parts stay; otherwise the list is replaced.
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return mDataList.size();
    }

    @Override
    public int getItemCount(int section) {
        // A part whose chapter list is null still shows its header, but with zero rows.
        return mDataList.get(section).getChapters() != null ? mDataList.get(section).getChapters().size() : 0;
    }

    @Override
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    /**
     * The value is compared with absolute adapter positions, not with chapter ids: "5" highlights
     * the item at absolute position 5.
     */
    public void setSelection(String selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
        notifyDataSetChanged();
    }

    protected boolean isItemSelected(int absolutePosition) {
        // For position 5, "" + 5 gives "5", which is compared with the stored text.
        return ("" + absolutePosition).equalsIgnoreCase(selectedChapterId);
    }

    private ProgressLearningResponse progressLearningResponse;
    public void setProgressLearningResponse(ProgressLearningResponse progressLearningResponse) {
        this.progressLearningResponse = progressLearningResponse;
        notifyDataSetChanged();
    }

    public void updateProgressLearning(ProgressLearning progressLearning) {
        // Updates are ignored until setProgressLearningResponse has supplied a response.
        if (progressLearningResponse != null) {
            progressLearningResponse.updateProgressLearning(progressLearning);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a drawable resource id. It is the empty-progress drawable when no response is set or
     * the chapter has no entry; otherwise it is the status's own drawable.
     */
    protected int getProgress(int chapterId) {
        int defaultDrawable = R.drawable.progresslearning_empty;
        if (progressLearningResponse != null) {
            ProgressLearningStatus progress = progressLearningResponse.getProgressLearningById(chapterId);
            if (progress != null) {
                defaultDrawable = progress.getValue();
            }
        }
        return defaultDrawable;
    }

    /**
     * Coming soon wins over everything. A coming-soon preview chapter shows the coming-soon chip,
     * even if purchased. Purchased chapters use the enrolled rules, and the rest show the
     * free-preview chip only when isPreview is set.
     */
    protected void setChapterLabel(boolean isPurchased, boolean purchaseStatus, Chapter data, TextView txvPreviewLabel) {
        final boolean isComingSoon = data.isComingSoon();
        final boolean isPreview = data.isPreview();
        if (isComingSoon) {
            setComingSoonLabel(txvPreviewLabel);
        } else if (isPurchased) {
            setEnrollLabel(txvPreviewLabel, purchaseStatus, data);
        } else {
            setNoEnrollLabel(txvPreviewLabel, isPreview);
        }
    }

    private void setComingSoonLabel(TextView txvPreviewLabel) {
        txvPreviewLabel.setBackgroundResource(R.drawable.shape_chip_drawable_gray);
        txvPreviewLabel.setText(R.string.chapter_coming_soon);
        txvPreviewLabel.setVisibility(View.VISIBLE);
    }

    /**
     * With purchaseStatus true, the blue main chip is set but is visible only for the
     * subscription's default chapter; otherwise the chip is hidden.
     */
    private void setEnrollLabel(TextView txvPreviewLabel, boolean purchaseStatus, Chapter data) {
        if (purchaseStatus) {
            txvPreviewLabel.setBackgroundResource(R.drawable.shape_chip_drawable_blue);
            txvPreviewLabel.setText(R.string.chapter_main);
            txvPreviewLabel.setVisibility(data.isDefaultChapterForSubscription() ? View.VISIBLE : View.GONE);
        } else {
            txvPreviewLabel.setVisibility(View.GONE);
        }
    }

    private void setNoEnrollLabel(TextView txvPreviewLabel, boolean isPreview) {
        if (isPreview) {
            txvPreviewLabel.setBackgroundResource(R.drawable.shape_chip_drawable);
            txvPreviewLabel.setText(R.string.free_preview);
            txvPreviewLabel.setVisibility(View.VISIBLE);
        } else {
            txvPreviewLabel.setVisibility(View.GONE);
        }
    }
}
