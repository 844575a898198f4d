/*
 * Small own stand-in for the PopupAnimation enum of XPopup 2.x (com.lxj.xpopup), which the Maven
 * registry does not serve. The app only calls values(); the stand-in popups do not animate.
 */
package com.lxj.xpopup.enums;

/**
 * There are only four constants, so values() returns fewer entries than XPopup's enum, which has
 * more animations.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateAlphaFromBottom,
    TranslateFromBottom,
    NoAnimation
}
