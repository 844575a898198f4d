/*
 * Small own stand-in for OnTabItemSelectedListener of PagerBottomTabStrip
 * (me.majiajie.pagerbottomtabstrip), which the Maven registry does not serve.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    /**
     * A different tab became selected; old is the tab selected before.
     */
    void onSelected(int index, int old);

    /**
     * The already selected tab was tapped again.
     */
    void onRepeat(int index);
}
