// Stand-in for MagicIndicator's ViewPagerHelper: the strip follows the pager and a tab tap turns it.
package net.lucode.hackware.magicindicator;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        TabLayout tabs = magicIndicator.getNavigator();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // Here a tab tap turns the pager; MagicIndicator's bind only makes the strip follow the
        // pager.
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        TabLayout.Tab current = tabs.getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }
}
