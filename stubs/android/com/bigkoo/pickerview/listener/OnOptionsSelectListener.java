/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called by OptionsPickerView when the submit button is pressed, with the position chosen in each
 * column (0 for a column that has no items).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
