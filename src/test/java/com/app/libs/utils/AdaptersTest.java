package com.app.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.adapter.CommonAdapter;
import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.app.libs.utils.sticky.StickyHeaderAdapter;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The list screens' adapters: the empty row stands in for an empty list and the no-more row ends
 * a full one; a type selector picks each row's layout; sticky headers sit above each day's first
 * row, also below a WrapRecyclerView's header views; a pager shows fragments handed over anew.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private static final int ROW = android.R.layout.simple_list_item_1;
    private static final int EMPTY = android.R.layout.simple_list_item_2;
    private static final int NO_MORE = android.R.layout.simple_spinner_item;
    private final Context context = RuntimeEnvironment.getApplication();

    private static String bind(RecyclerView.Adapter<ViewHolder> adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void emptyAndNoMoreRows() {
        List<String> items = new ArrayList<>();
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, items, ROW) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item + position);
            }
        };
        adapter.setEmptyLayout(EMPTY);
        adapter.setNoMoreLayout(NO_MORE);
        assertEquals(1, adapter.getItemCount());
        assertEquals(EMPTY, adapter.getItemViewType(0));
        assertEquals("", bind(adapter, 0));

        items.addAll(Arrays.asList("a", "b"));
        assertEquals(2, adapter.getItemCount());
        adapter.setNoMoreData(true);
        assertEquals(3, adapter.getItemCount());
        assertEquals(NO_MORE, adapter.getItemViewType(2));
        assertEquals("b1", bind(adapter, 1));
        adapter.setNoMoreData(false);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void selectorPicksTheRowLayout() {
        List<String> items = Arrays.asList("msg", "", "end");
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(context, items,
                (item, position) -> item.isEmpty() ? EMPTY : "end".equals(item) ? NO_MORE : ROW) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        assertEquals(3, adapter.getItemCount());
        assertEquals(ROW, adapter.getItemViewType(0));
        assertEquals(EMPTY, adapter.getItemViewType(1));
        assertEquals(NO_MORE, adapter.getItemViewType(2));
        assertEquals("end", bind(adapter, 2));
    }

    private static class DayAdapter extends StickyHeaderAdapter<String> {
        DayAdapter(Context context, List<String> days) {
            super(context, days, ROW);
            setHeaderLayout(ROW);
        }

        @Override
        public long getHeaderId(String item) {
            return item.charAt(0);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            holder.setText(android.R.id.text1, item);
        }

        @Override
        public void convertHeader(ViewHolder holder, String item, int position) {
            holder.setText(android.R.id.text1, "day " + item.charAt(0));
        }
    }

    private static int headerSpace(RecyclerView list, int adapterPosition) {
        View child = list.getLayoutManager().findViewByPosition(adapterPosition);
        return list.getLayoutManager().getTopDecorationHeight(child);
    }

    @Test
    public void stickyHeadersAboveEachGroupBelowTheWrapperHeaders() {
        WrapRecyclerView list = new WrapRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        DayAdapter days = new DayAdapter(context, new ArrayList<>(Arrays.asList("1a", "1b", "2a")));
        list.addItemDecoration(new HeaderItemDecoration(days));
        list.setAdapter(days);
        list.addHeaderView(new TextView(context));
        assertEquals(4, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(0, headerSpace(list, 0));
        assertTrue(headerSpace(list, 1) > 0);
        assertEquals(0, headerSpace(list, 2));
        assertTrue(headerSpace(list, 3) > 0);
        list.draw(new Canvas(Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888)));

        list.setAdapter(new DayAdapter(context, Collections.singletonList("3a")));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pagerShowsFragmentsHandedOverAgain() {
        Fragment first = new Fragment(), second = new Fragment();
        TabPagerAdapter adapter = new TabPagerAdapter(null, new ArrayList<>(Collections.singletonList(first)), null);
        assertEquals(null, adapter.getPageTitle(0));
        adapter.setData(new ArrayList<>(Collections.singletonList(second)), Collections.singletonList("资讯"));
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(first));
        assertEquals(0, adapter.getItemPosition(second));
        assertEquals("资讯", adapter.getPageTitle(0));
    }
}
