/*
 * Annotation whose int constants mark the valid anchor values for highlight targets.
 */
package com.tornetec.event.utils.guide.callback;

/**
 * Description 引导的锚点
 *
 */
public @interface GuideAnchor {
    int ANCHOR_NONE = 0;
    int ANCHOR_START = 1;
    int ANCHOR_END = 2;
}
