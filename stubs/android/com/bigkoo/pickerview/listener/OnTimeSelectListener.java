/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called by TimePickerView when the submit button is pressed, with the date the columns show.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
