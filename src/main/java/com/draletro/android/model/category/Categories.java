/*
 * A category read from JSON that also builds its own navigation-drawer entry, labelled with its
 * name and given the icon looked up by that name.
 */
package com.draletro.android.model.category;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Categories {

    /**
     * Primitive, so putExtra(String, int) is chosen for it.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public IDrawerItem getDrawerItem() {
        return new PrimaryDrawerItem().withName(name).withIcon(CategoryIcon.getIconByName(name));
    }
}
