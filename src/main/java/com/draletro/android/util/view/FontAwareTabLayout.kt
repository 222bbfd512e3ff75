package com.draletro.android.util.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.draletro.android.R
import io.github.inflationx.calligraphy3.CalligraphyUtils

/**
 * Customization tab layout
 * By default, tab layout doesn't support to custom the font
 */
class FontAwareTabLayout(context: Context , attrs: AttributeSet) : TabLayout(context , attrs) {
    /**
     * Read once at construction from the fontPath XML attribute; null if absent.
     */
    private val fontPath : String? = pullFontPathFromView(context, attrs, intArrayOf(R.attr.fontPath))
    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // Super must run first so the tab view exists before styling.
        super.addTab(tab, position, setSelected)

        // Child 0 is the strip holding tab views, indexed by tab position.
        val view = getChildAt(0) as ViewGroup
        val tabChild = view.getChildAt(tab.position) as ViewGroup
        val tabChildCount = tabChild.childCount

        for (j in 0 until tabChildCount) {
            val tabViewChild = tabChild.getChildAt(j)
            if (tabViewChild is TextView) {
                CalligraphyUtils.applyFontToTextView(context, tabViewChild, fontPath)
            }
        }
    }

    companion object {

        /**
         * Extract the font path from the fontPath attribute in the XML
         * @param context context where this tablayout is in used
         * @param attrs Attributes from the XML attached to this tablayout
         * @param attributeId Attribute ID ( attrs.xml )
         *
         * @return Font path attached to this tablayout, null if not are attached
         */
        internal fun pullFontPathFromView(context: Context, attrs: AttributeSet?, attributeId: IntArray?): String? {
            if (attributeId == null || attrs == null) return null

            val attributeName: String
            try {
                // Only the first attribute id is used; its entry name is the XML name.
                attributeName = context.resources.getResourceEntryName(attributeId[0])
            } catch (e: Resources.NotFoundException) {
                return null
            }

            // 0xFFFFFFFF as Int is -1, so a positive id means a resource reference.
            val attributeResourceId = attrs.getAttributeResourceValue(null, attributeName, 0xFFFFFFFF.toInt())

            return if (attributeResourceId > 0) {
                context.getString(attributeResourceId)
            } else {
                // Otherwise the attribute holds a literal path string, or null.
                attrs.getAttributeValue(null, attributeName)
            }
        }
    }
}
