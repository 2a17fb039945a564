// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a title that shows the selected
// colour while its tab is selected and the normal colour otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        updateColors();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        updateColors();
    }

    private void updateColors() {
        // The colour switches at once with selection; MagicIndicator's view blends the two as the
        // pages scroll.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor}));
    }
}
