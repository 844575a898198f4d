/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The settings a builder collects and its picker view reads.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    /**
     * In this stub, only the line under the title row uses this colour. In the library, it colours
     * the dividing lines of the wheels.
     */
    public int dividerColor = 0xFFD5D5D5;
    /** Colour laid over the screen behind the picker; its alpha becomes the dim amount. */
    public int outSideColor = 0x60000000;
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    /**
     * No view in this stub reads this value. In the library, it sets the spacing between the wheel
     * rows.
     */
    public float lineSpacingMultiplier = 1.6f;
    public boolean isCenterLabel = true;
    public boolean isRestoreItem = false;
    public boolean cyclic = false;
    public boolean isDialog = false;
    public boolean cancelable = true;

    /** Options picker: column labels and the first selection. */
    public String label1;
    public String label2;
    public String label3;
    public int option1;
    public int option2;
    public int option3;

    /** Time picker: shown columns (year, month, day, hour, minute, second), range and start. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String labelYear = "年";
    public String labelMonth = "月";
    public String labelDay = "日";
    public String labelHours = "时";
    public String labelMinutes = "分";
    public String labelSeconds = "秒";
}
