/*
 * Holds the list read from a JSON response's categories key.
 */
package com.draletro.android.model.category;

import java.util.List;

public class CategoriesResponse {

    private List<Categories> categories;

    public List<Categories> getCategories() {
        return categories;
    }
}
