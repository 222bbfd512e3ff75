/*
 * Builds and shows a chain of bottom-sheet menus for video playback settings: a main menu with
 * quality, speed and, when subtitles exist, subtitle entries, each of which opens its own submenu.
 * openOption rebuilds every dialog from the current selection fields before showing the main one,
 * so the check marks reflect the last choice. Each choice is kept in a private field for marking
 * and is also published through one of three LiveData fields for observers. Every dialog shares
 * the one dismiss listener passed to the constructor.
 */
package com.draletro.android.viewModel.videoplayer

import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem

import androidx.lifecycle.MutableLiveData

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
import com.draletro.android.R
import com.draletro.android.model.course.SubTitle

class VideoOptionHelper constructor(private val mContext: Context, internal var mOnDismissListener: DialogInterface.OnDismissListener) {
    private var mainVideoOption: BottomSheetMenuDialog? = null
    private var videoSpeedOption: BottomSheetMenuDialog? = null
    private var videoQualityOption: BottomSheetMenuDialog? = null
    private var subTitlesOption: BottomSheetMenuDialog? = null

    /**
     * Index into the list built by setMenuSpeed, not a speed value; 2 is the "1x" entry, so that
     * entry is checked before any pick.
     */
    private var selectVideoSpeedPosition = 2
    /**
     * Holds a string resource id, because the quality items use these ids as both item id and
     * title.
     */
    private var selectVideoQuality = R.string.video_quality_auto
    /**
     * Compared against subtitle names to place the check mark; init sets it to the localized "off"
     * text.
     */
    var selectVideoSubTitleName = ""

    /**
     * Stays null until a speed is picked, which initMainOption treats as 1x.
     */
    var videoSpeed: MutableLiveData<Float>
        internal set
    var videoResolution: MutableLiveData<Int>
        internal set
    var videoSubTitle: MutableLiveData<String>
        internal set

    init {
        videoSpeed = MutableLiveData()
        videoResolution = MutableLiveData()
        videoSubTitle = MutableLiveData()
        selectVideoSubTitleName = mContext.getString(R.string.course_video_subtitle_off)
    }

    fun initMainOption(enableSubtitle: Boolean) {
        val speedTitle = mContext.getString(R.string.course_video_speed)
        // For example, after picking 1.25x the entry reads "<speed title> -> 1.25x"; a picked 1x
        // reads "-> 1.0x" because the Float is printed as is.
        val speedV = if (videoSpeed.value != null) {
            "$speedTitle -> ${videoSpeed.value}x"
        } else {
            "$speedTitle -> 1x"
        }
        val quality = "${mContext.getString(R.string.course_video_quality)} -> ${mContext.getString(selectVideoQuality)}"
        val builder = BottomSheetBuilder(mContext)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .expandOnStart(true)
                .addTitleItem(R.string.course_video_setting)
                .addItem(100, quality, R.drawable.ic_hd_black_24dp)
                .addItem(101, speedV, R.drawable.ic_slow_motion_video_black_24dp)
        if (enableSubtitle) {
            // Id 102 is added only in the same case in which openOption builds subTitlesOption, so
            // the click branch for 102 has a dialog to show.
            builder.addItem(102, "${mContext.getString(R.string.course_video_subtitle)} -> $selectVideoSubTitleName", R.drawable.video_closed_caption)
        }
        builder.setItemClickListener(object : BottomSheetItemClickListener {
            override fun onBottomSheetItemClick(item: MenuItem) {
                // The main sheet is dismissed before a submenu opens, which also fires the shared
                // dismiss listener.
                mainVideoOption!!.dismiss()
                when (item.itemId) {
                    // These dialogs must already exist; openOption builds them all before showing
                    // the main menu.
                    100 -> videoQualityOption!!.show()
                    101 -> videoSpeedOption!!.show()
                    102 -> subTitlesOption!!.show()
                    else -> videoSpeedOption!!.show()
                }
            }
        })
        mainVideoOption = builder.createDialog()
        mainVideoOption!!.setOnDismissListener(mOnDismissListener)
    }

    fun initSpeedOption() {
        val builder = BottomSheetBuilder(mContext)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .expandOnStart(true)
        setMenuSpeed(builder)
        builder.setItemClickListener(object : BottomSheetItemClickListener {
            override fun onBottomSheetItemClick(item: MenuItem) {
                // Tapping "1.25x" gives id 3, which sets 1.25f here and marks position 3 on the
                // next rebuild.
                selectVideoSpeedPosition = item.itemId
                // Item ids are the positions in the speed list built by setMenuSpeed
                when (selectVideoSpeedPosition){
                    0 -> videoSpeed.value = 0.5f
                    1 -> videoSpeed.value = 0.75f
                    2 -> videoSpeed.value = 1.0f
                    3 -> videoSpeed.value = 1.25f
                    4 -> videoSpeed.value = 1.5f
                    5 -> videoSpeed.value = 2.0f
                    else -> videoSpeed.value = 1.0f
                }
                videoSpeedOption!!.dismiss()
            }
        })

        videoSpeedOption = builder.createDialog()
        videoSpeedOption!!.setOnDismissListener(mOnDismissListener)
    }

    fun initQualityOption() {
        val builder = BottomSheetBuilder(mContext)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .expandOnStart(true)
        setMenuQuality(builder)
        builder.setItemClickListener(object : BottomSheetItemClickListener {
            override fun onBottomSheetItemClick(item: MenuItem) {
                // The id is a string resource id from setMenuQuality, so videoResolution carries
                // that id rather than a pixel height.
                selectVideoQuality = item.itemId
                videoResolution.value = selectVideoQuality
            }
        })

        videoQualityOption = builder.createDialog()
        videoQualityOption!!.setOnDismissListener(mOnDismissListener)
    }

    fun initSubtitle(subtitle: ArrayList<SubTitle>) {
        val builder = BottomSheetBuilder(mContext)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .expandOnStart(true)
        setMenuSubTitles(builder, subtitle)
        builder.setItemClickListener(object : BottomSheetItemClickListener {
            override fun onBottomSheetItemClick(item: MenuItem) {
                // The visible name itself is the selection key; item ids are not used.
                selectVideoSubTitleName = item.title.toString()
                videoSubTitle.value = selectVideoSubTitleName
            }
        })

        subTitlesOption = builder.createDialog()
        subTitlesOption!!.setOnDismissListener(mOnDismissListener)
    }

    fun openOption(subtitle: ArrayList<SubTitle>) {
        // An empty list hides the subtitle entry and skips building its dialog.
        val enableSubtitle = subtitle.size > 0
        initMainOption(enableSubtitle)
        initQualityOption()
        initSpeedOption()
        if (enableSubtitle) {
            initSubtitle(subtitle)
        }
        mainVideoOption!!.show()
    }

    private fun setMenuQuality(bottomSheetBuilder: BottomSheetBuilder) {
        val listData = ArrayList<Int>()
        listData.add(R.string.video_quality_auto)
        listData.add(R.string.video_quality_lhd)
        listData.add(R.string.video_quality_hd)
        listData.add(R.string.video_quality_full_hd)

        // Item id and title are the same resource id, letting the click handler recover the
        // quality from itemId alone.
        for (itemQuality in listData) {
            var drawable = R.drawable.ic_tranparent_24dp
            // Only the entry equal to the current selection gets the check icon; the others get
            // the transparent icon.
            if (itemQuality == selectVideoQuality) {
                drawable = R.drawable.ic_done_black_24dp
            }
            bottomSheetBuilder.addItem(itemQuality, itemQuality, drawable)
        }
    }

    private fun setMenuSpeed(bottomSheetBuilder: BottomSheetBuilder) {
        val listData = ArrayList<String>()
        listData.add("0.5x")
        listData.add("0.75x")
        listData.add("1x")
        listData.add("1.25x")
        listData.add("1.5x")
        listData.add("2x")

        val size = listData.size
        // The loop index becomes the item id, which the speed click handler maps back to a Float.
        for (i in 0 until size) {
            var drawable = R.drawable.ic_tranparent_24dp
            if (i == selectVideoSpeedPosition) {
                drawable = R.drawable.ic_done_black_24dp
            }
            bottomSheetBuilder.addItem(i, listData[i], drawable)
        }
    }

    private fun setMenuSubTitles(bottomSheetBuilder: BottomSheetBuilder, subTitles: ArrayList<SubTitle>) {
        val size = subTitles.size
        for (i in 0 until size) {
            val nameTitle = subTitles[i].name
            var drawable = R.drawable.ic_tranparent_24dp
            // Matching is by name, so the initial "off" text checks no entry unless a subtitle
            // carries that exact name; duplicate names would all be checked.
            if (nameTitle == selectVideoSubTitleName) {
                drawable = R.drawable.ic_done_black_24dp
            }
            bottomSheetBuilder.addItem(i, subTitles[i].name, drawable)
        }
    }
}
