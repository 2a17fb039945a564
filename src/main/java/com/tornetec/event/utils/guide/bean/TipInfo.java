/*
 * Text and size for one tip line; textSize -1 selects GuideManager's 12 sp default.
 */
package com.tornetec.event.utils.guide.bean;

/**
 * Description 提示信息
 *
 */
public class TipInfo {
    public TipInfo(String text) {
        this.text = text;
    }

    public TipInfo(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public String text;
    public int textSize = -1;
}
