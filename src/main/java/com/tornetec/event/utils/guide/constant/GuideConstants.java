/*
 * Sentinel values for guide positioning; CENTER_POSITION tells addGuideView to center on that
 * axis.
 */
package com.tornetec.event.utils.guide.constant;

public class GuideConstants {
    public static final int CENTER_POSITION = Integer.MAX_VALUE;//相对居中
    public static final int ALIGN_TRUE = -1;//相对对齐
}
