/*
 * Contract for adapters that take list data in batches through addListData and drop it through
 * clearListData.
 */
package com.draletro.android.base;

import java.util.List;

public interface ILazyDataAdapter<T> {
    void addListData(List<T> data);
    void clearListData();
}
