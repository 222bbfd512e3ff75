package com.draletro.android.util.fontAwesome;

import android.content.Context;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Turns an icon name from the API ("fa-clock-o", "clock-o" or "faw_clock_o") into its FontAwesome
 * glyph. An unknown name gives an empty text.
 */
public class FontAwesomeUtil {

    public static String convertToAwesome(Context context, String iconName) {
        if (iconName == null) {
            return "";
        }
        String key = iconName.trim().toLowerCase().replace('-', '_');
        if (key.startsWith("fa_")) {
            key = key.substring(3);
        } else if (key.startsWith("faw_")) {
            key = key.substring(4);
        }
        try {
            IIcon icon = new FontAwesome().getIcon("faw_" + key);
            return String.valueOf(icon.getCharacter());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
