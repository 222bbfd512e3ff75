/*
 * Subtitle track entry, with name and src, held in a chapter's subtitles list.
 */
package com.draletro.android.model.course

class SubTitle {
    var name = ""
    var src = ""
}
