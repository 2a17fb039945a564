/*
 * Builds a full-screen guide overlay and shows it on top of an activity's decor view. The overlay
 * is an EasyGuideView given the highlight targets, plus freely positioned guide items and a
 * centered column of tip texts with an optional button. The Builder collects targets, items, tips,
 * button and touch flags and hands its lists to the constructor. show() then creates the overlay
 * views afresh, attaches them, wires touch handling and fires onShow. dismiss() clears and
 * detaches the overlay and fires onDismiss; it reads guideView, so show() must have run before it
 * is called.
 */
package com.tornetec.event.utils.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornetec.event.utils.ease_guide.view.EasyGuideView;
import com.tornetec.event.utils.guide.bean.ButtonInfo;
import com.tornetec.event.utils.guide.bean.GuideItem;
import com.tornetec.event.utils.guide.bean.HighlightTarget;
import com.tornetec.event.utils.guide.bean.TipInfo;
import com.tornetec.event.utils.guide.callback.GuideAnchor;
import com.tornetec.event.utils.guide.callback.GuideListener;
import com.tornetec.event.utils.guide.constant.GuideConstants;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 引导视图管理器
 *
 */
public class GuideManager {
    private Activity activity;
    private FrameLayout decorView;
    /**
     * These empty lists are always replaced by the constructor's arguments, which are null when
     * the one-argument constructor is used; show() checks guideItems and tips for null before
     * reading them.
     */
    private List<HighlightTarget> highlightTargets = new ArrayList<>();
    private List<GuideItem> guideItems = new ArrayList<>();
    private List<TipInfo> tips = new ArrayList<>();
    private ButtonInfo buttonInfo;
    /**
     * When either flag is true, show() installs a touch listener on the overlay that uses both of
     * them.
     */
    private boolean dismissOnTouchOutside;
    private boolean performClickOnTarget;

    private GuideListener listener;
    /**
     * Recreated on every show(); dismiss() and isShowing() act on the most recent instance.
     */
    private EasyGuideView guideView;
    private LinearLayout container;

    public GuideManager(Activity activity) {
        // Defaults: no targets, items, tips or button; outside touches dismiss; taps on targets
        // are not passed on to the target.
        this(activity, null, null, null, null, true, false);
    }

    public GuideManager(Activity activity, List<HighlightTarget> highlightTargets, List<GuideItem> guideItems, List<TipInfo> tips, ButtonInfo buttonInfo, boolean dismissOnTouchOutside, boolean performClickOnTarget) {
        this.activity = activity;
        this.highlightTargets = highlightTargets;
        this.guideItems = guideItems;
        this.tips = tips;
        this.buttonInfo = buttonInfo;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.performClickOnTarget = performClickOnTarget;
        // The decor view is cast to FrameLayout so the overlay can be added over all window
        // content with FrameLayout params.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
    }

    /**
     * 单位转换：dp->px
     * @param context  : context
     * @param dipValue : value
     */
    public static int dp2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8 px, and at density 2.0 gives 10.5, truncated to 10 px.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Places a view in the overlay by decoding each margin: CENTER_POSITION centers on that axis,
     * a negative value anchors to the right or bottom edge with its absolute value as the margin,
     * and any other value is a plain left or top margin. Example: leftMargin -24 and topMargin 100
     * give ALIGN_PARENT_RIGHT with rightMargin 24 and topMargin 100. Rules and margins are written
     * into the params object that is passed in.
     */
    private void addGuideView(View view, int leftMargin, int topMargin, RelativeLayout.LayoutParams params) {
        // Null params fall back to WRAP_CONTENT in both dimensions.
        if (params == null){
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (leftMargin == GuideConstants.CENTER_POSITION) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin < 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = -leftMargin;
        } else {
            params.leftMargin = leftMargin;
        }

        if (topMargin == GuideConstants.CENTER_POSITION) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (topMargin < 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = -topMargin;
        } else {
            params.topMargin = topMargin;
        }

        guideView.addView(view, params);
    }

    public void dismiss() {
        // The overlay is cleared first. It is then removed, and the listener notified, only if it
        // is still a child above index 0, so a second call does not fire onDismiss again.
        guideView.clear();
        if (decorView.indexOfChild(guideView) > 0) {
            decorView.removeView(guideView);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public void setGuideListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the event's getX()/getY() with the view's bounds from getLocationOnScreen, counting
     * the edges as inside. Example: a 50x30 view at (100, 200) matches (150, 230) but not (151,
     * 230).
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (event.getX() < left || event.getX() > left + view.getWidth() || event.getY() < top
                || event.getY() > top + view.getHeight()) {
            return false;
        }
        return true;
    }

    public boolean isShowing() {
        // Uses the same index test as dismiss().
        return decorView.indexOfChild(guideView) > 0;
    }

    public void show() {
        // Each call builds a new overlay and container, replacing the previous guideView
        // reference.
        guideView = new EasyGuideView(activity);
        guideView.setHightLightAreas(highlightTargets);

        // Stacks the tips and the button vertically, centered horizontally; once filled, it is
        // added to the overlay centered on both axes.
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        if (guideItems != null) {
            // Guide items go straight into the overlay, each positioned by addGuideView.
            for (GuideItem info : guideItems) {
                addGuideView(info.view, info.leftMargin, info.topMargin, info.layoutParams);
            }
        }

        if (tips != null) {
            int padding = dp2px(activity, 5f);
            for (TipInfo tipInfo : tips) {
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tipInfo.text);
                textView.setTextColor(Color.WHITE);
                // A textSize of -1 (the TipInfo default) means 12; setTextSize(float) treats the
                // value as sp.
                textView.setTextSize(tipInfo.textSize == -1 ? 12 : tipInfo.textSize);
                container.addView(textView);
            }
        }

        if (buttonInfo != null) {
            TextView buttonView = new TextView(activity);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setText(buttonInfo.text);
            buttonView.setTextColor(Color.WHITE);
            // -1 (the ButtonInfo default) means 13 sp.
            buttonView.setTextSize(buttonInfo.textSize == -1 ? 13 : buttonInfo.textSize);
            buttonView.setBackgroundResource(R.drawable.btn_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp2px(activity, 10f);
            buttonView.setLayoutParams(params);

            int dp8 = dp2px(activity, 8f);
            int dp5 = dp2px(activity, 5f);
            buttonView.setPadding(dp8, dp5, dp8, dp5);

            // Without a custom listener the button dismisses the overlay. A custom listener
            // replaces that behavior, so it must call dismiss() itself if the overlay should
            // close.
            buttonView.setOnClickListener(buttonInfo.listener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            } : buttonInfo.listener);
            container.addView(buttonView);
        }
        // CENTER_POSITION on both axes centers the full-width container in the overlay.
        addGuideView(container, GuideConstants.CENTER_POSITION, GuideConstants.CENTER_POSITION, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Attached only after all children are added, so the overlay fills the whole window.
        decorView.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (dismissOnTouchOutside || performClickOnTarget) {
            guideView.setClickable(true);
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_UP is acted on. Every other action returns true, so the listener
                    // consumes the gesture and keeps receiving its events.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (highlightTargets != null && highlightTargets.size() > 0) {
                            // Each target is checked in turn. A hit dismisses, reports
                            // onTargetClick and, if performClickOnTarget is set, clicks the
                            // target. A miss dismisses only when dismissOnTouchOutside is set.
                            // With targets A and B and a touch inside B, A's miss already
                            // dismisses (if the flag is set), and B's hit still reports the click.
                            for (final HighlightTarget highlightTarget : highlightTargets) {
                                final View target = highlightTarget.view;
                                if (target != null && isTouchInside(target, event)) {
                                    dismiss();
                                    if (listener != null) {
                                        listener.onTargetClick(target);
                                    }
                                    if (performClickOnTarget) {
                                        // Runs after dismiss(), so the target receives its click
                                        // with the overlay already removed.
                                        target.performClick();
                                    }
                                }else if (dismissOnTouchOutside){
                                    dismiss();
                                }
                            }
                            return true;
                        } else {
                            // With no targets, any release closes the overlay whichever flag
                            // enabled this listener, and the event is reported as not consumed.
                            dismiss();
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Collects the pieces for a GuideManager. build() hands the lists over by reference, so
     * builder calls made after build() still change the built manager's lists.
     */
    public static class Builder {
        Activity activity;
        List<HighlightTarget> highlightTargets = new ArrayList<>();
        List<GuideItem> guideItems = new ArrayList<>();
        List<TipInfo> tips = new ArrayList<>();
        ButtonInfo buttonInfo;
        boolean dismissOnTouchOutside = true;
        boolean performClickOnTarget;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Wraps a drawable resource in a new ImageView created with the builder's activity; it is
         * then positioned like addItem.
         */
        public Builder addImage(int resId, int leftMargin, int topMargin) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(resId);
            GuideItem info = new GuideItem(imageView, leftMargin, topMargin);
            guideItems.add(info);
            return this;
        }

        /**
         * anchor is one of the GuideAnchor constants; show() passes the target to EasyGuideView.
         */
        public Builder addHighlight(View view,@GuideAnchor int anchor) {
            HighlightTarget highlightTarget = new HighlightTarget(view,anchor);
            highlightTargets.add(highlightTarget);
            return this;
        }

        public Builder addItem(View view, int leftMargin, int topMargin) {
            GuideItem info = new GuideItem(view, leftMargin, topMargin);
            guideItems.add(info);
            return this;
        }

        /**
         * addGuideView adds rules and margins to the given params when the guide is shown.
         */
        public Builder addItemWithParams(View view, int leftMargin, int topMargin, RelativeLayout.LayoutParams params) {
            GuideItem info = new GuideItem(view, leftMargin, topMargin,params);
            guideItems.add(info);
            return this;
        }

        public Builder addHighlightTarget(HighlightTarget highlightTarget) {
            highlightTargets.add(highlightTarget);
            return this;
        }

        public Builder addTip(String text, int textSize) {
            TipInfo tipInfo = new TipInfo(text, textSize);
            tips.add(tipInfo);
            return this;
        }

        /**
         * Replaces any button set earlier.
         */
        public Builder setButton(String text, int textSize, View.OnClickListener listener) {
            buttonInfo = new ButtonInfo(text, textSize, listener);
            return this;
        }

        /**
         * Leaves the listener null, so tapping this button dismisses the guide.
         */
        public Builder setButtonText(String text, int textSize) {
            buttonInfo = new ButtonInfo(text, textSize);
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder setPerformClickOnTarget(boolean performClickOnTarget) {
            this.performClickOnTarget = performClickOnTarget;
            return this;
        }

        public GuideManager build() {
            return new GuideManager(activity, highlightTargets, guideItems, tips, buttonInfo, dismissOnTouchOutside, performClickOnTarget);
        }
    }
}
