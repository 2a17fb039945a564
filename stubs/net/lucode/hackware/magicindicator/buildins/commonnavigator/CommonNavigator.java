// Stand-in for MagicIndicator's CommonNavigator, handed on to the design TabLayout: each title view
// from the adapter becomes a tab's custom view, the adapter's indicator draws the selection line.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CommonNavigator extends TabLayout {

    public CommonNavigator(Context context) {
        super(context);
        setTabMode(MODE_SCROLLABLE);
    }

    /** Adjust mode spreads the titles over the whole width instead of scrolling. */
    public void setAdjustMode(boolean adjustMode) {
        setTabMode(adjustMode ? MODE_FIXED : MODE_SCROLLABLE);
        setTabGravity(GRAVITY_FILL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setCustomView((View) adapter.getTitleView(getContext(), i)));
        }
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        // Only a LinePagerIndicator is drawn, as the TabLayout's own line; MagicIndicator shows
        // any indicator view the adapter returns.
        if (indicator instanceof LinePagerIndicator) {
            ((LinePagerIndicator) indicator).applyTo(this);
        }
    }
}
