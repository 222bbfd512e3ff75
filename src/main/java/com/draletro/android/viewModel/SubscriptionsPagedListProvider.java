/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.draletro.android.viewModel;

public class SubscriptionsPagedListProvider {
}
