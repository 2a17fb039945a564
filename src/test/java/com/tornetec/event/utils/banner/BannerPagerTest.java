package com.tornetec.event.utils.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joker.pager.holder.BannerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The banner turns a page every interval and wraps around from the last page to the first only
 * with two or more pages; its dots mark the page shown; a tap reports the page's own index.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPagerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Integer> selected = new ArrayList<>();
    private final List<Integer> clicked = new ArrayList<>();

    private BannerPager<String> banner(String... pages) {
        BannerPager<String> banner = new BannerPager<>(activity, null);
        activity.setContentView(banner);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        banner.setBannerAdapter(new BannerAdapter.Builder(activity).setLoop(true).setInterval(3000)
                        .setIndicatorColors(Color.GRAY, Color.RED).build())
                .setOnItemClickListener((view, position) -> clicked.add(position))
                .setPages(Arrays.asList(pages), () -> new BannerViewHolder<String>(new TextView(activity)) {
                    @Override
                    public void bindView(View view, String data, int position) {
                        ((TextView) view).setText(data);
                    }
                });
        selected.clear();
        banner.startTurning();
        return banner;
    }

    private static void turn(int times) {
        for (int i = 0; i < times; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private static View shown(BannerPager<String> banner, String text) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text.equals(((TextView) pager.getChildAt(i)).getText().toString())) return pager.getChildAt(i);
        }
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void severalPagesLoopAndTurn() {
        BannerPager<String> banner = banner("a", "b", "c");
        turn(3);
        assertEquals(Arrays.asList(1, 2, 0), selected);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        assertEquals(Color.RED, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.GRAY, ((GradientDrawable) dots.getChildAt(2).getBackground()).getColor().getDefaultColor());
        shown(banner, "a").performClick();
        assertEquals(Collections.singletonList(0), clicked);

        banner.stopTurning();
        turn(2);
        assertEquals(Arrays.asList(1, 2, 0), selected);
    }

    @Test
    public void onePageNeitherLoopsNorTurns() {
        BannerPager<String> banner = banner("a");
        turn(2);
        assertEquals(Collections.emptyList(), selected);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        shown(banner, "a").performClick();
        assertEquals(Collections.singletonList(0), clicked);
    }
}
