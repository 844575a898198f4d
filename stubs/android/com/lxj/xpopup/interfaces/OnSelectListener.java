/*
 * Small own stand-in for OnSelectListener of XPopup 2.x (com.lxj.xpopup), which the Maven
 * registry does not serve.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {

    /**
     * The entry at this position, with this text, was chosen.
     */
    void onSelect(int position, String text);
}
