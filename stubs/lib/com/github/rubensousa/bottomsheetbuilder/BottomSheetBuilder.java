// Stand-in for BottomSheetBuilder (com.github.rubensousa:bottomsheetbuilder), which no registry
// serves: collects titles and menu items (id, title, icon) in order and builds a list-mode
// BottomSheetMenuDialog from them.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.Menu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final MenuBuilder menu;
    /** Titles (CharSequence) and menu items (MenuItem) in the order they were added. */
    private final List<Object> entries = new ArrayList<>();
    private boolean expandOnStart;
    private BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context) {
        this.context = context;
        this.menu = new MenuBuilder(context);
    }

    /** Only the list mode exists here. */
    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
        return this;
    }

    public BottomSheetBuilder addTitleItem(@StringRes int title) {
        entries.add(context.getString(title));
        return this;
    }

    public BottomSheetBuilder addItem(int id, String title, @DrawableRes int icon) {
        entries.add(menu.add(Menu.NONE, id, Menu.NONE, title).setIcon(icon));
        return this;
    }

    public BottomSheetBuilder addItem(int id, @StringRes int title, @DrawableRes int icon) {
        entries.add(menu.add(Menu.NONE, id, Menu.NONE, title).setIcon(icon));
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(context, entries, itemClickListener, expandOnStart);
    }
}
