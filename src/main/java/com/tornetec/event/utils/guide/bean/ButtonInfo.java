/*
 * Holds the guide button's text, size and optional click handler; textSize -1 selects
 * GuideManager's 13 sp default, and a null listener makes the button dismiss the guide.
 */
package com.tornetec.event.utils.guide.bean;

import android.view.View;

/**
 * Description button
 *
 */
public class ButtonInfo {
    public ButtonInfo(String text) {
        this.text = text;
    }

    public ButtonInfo(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public ButtonInfo(String text, int textSize, View.OnClickListener listener) {
        this.text = text;
        this.textSize = textSize;
        this.listener = listener;
    }

    public String text;
    public int textSize = -1;
    public View.OnClickListener listener;
}
