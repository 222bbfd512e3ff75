/*
 * Maps category names to FontAwesome icons. Each constant's name is the category name to match,
 * and getIconByName picks an icon by checking whether a given name starts with a constant's name,
 * in declaration order, using faw_user when none match.
 */
package com.draletro.android.model.category;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;

public enum CategoryIcon {
    การเงิน(FontAwesome.Icon.faw_money),
    อสังหาริมทรัพย์(FontAwesome.Icon.faw_building),
    ธุรกิจ(FontAwesome.Icon.faw_briefcase),
    การตลาด(FontAwesome.Icon.faw_pie_chart),
    เทคสตาร์ตอัพ(FontAwesome.Icon.faw_rocket),
    พัฒนาตัวเอง(FontAwesome.Icon.faw_child),
    คอมพิวเตอร์(FontAwesome.Icon.faw_desktop),
    ถ่ายภาพ(FontAwesome.Icon.faw_camera),
    ภาษา(FontAwesome.Icon.faw_language),
    การงาน(FontAwesome.Icon.faw_line_chart),
    เตรียมสอบ(FontAwesome.Icon.faw_book),
    แม่และเด็ก(FontAwesome.Icon.faw_heart),
    ทำอาหาร(FontAwesome.Icon.faw_cutlery),
    ไลฟ์สไตล์(FontAwesome.Icon.faw_thumbs_up);

    private final FontAwesome.Icon value;

    CategoryIcon(FontAwesome.Icon value) {
        this.value = value;
    }

    public FontAwesome.Icon getValue() {
        return value;
    }

    public static FontAwesome.Icon getIconByName(String name) {
        // Default icon used when no constant's name is a prefix of the given name.
        FontAwesome.Icon icon = FontAwesome.Icon.faw_user;
        for (CategoryIcon item : CategoryIcon.values()) {
            // Prefix match, not equality, so a name with extra text after a constant's name still
            // maps to that icon; the first matching constant in declaration order wins. A null
            // name throws here.
            if (name.startsWith(item.toString())) {
                icon = item.getValue();
                break;
            }
        }
        return icon;
    }
}
