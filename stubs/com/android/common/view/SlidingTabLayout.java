/*
 * Stand-in for the outside SlidingTabLayout, which no registry serves; written from MainActivity's
 * calls alone. A row of tabs, one per page of a ViewPager, each titled with the adapter's page
 * title in the given tab view. A tap on a tab shows its page, the selected tab is underlined in the
 * TabColorizer's colour, and the pager's page changes are handed on to the listener that
 * setOnPageChangeListener gives.
 */
package com.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    /**
     * Tabs are always spread evenly with weight 1 here, and the strip draws only the selected
     * tab's underline, with no dividers or bottom border as in the real SlidingTabLayout.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * The layout of a tab and the id of the TextView in it that shows the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * A null pager throws here, unlike the real SlidingTabLayout, which checks for null and leaves
     * the strip empty.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        pager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no setCustomTabView call the layout id is 0 and inflating fails, where the real
            // class builds a default TextView tab.
            View tab = inflater.inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        tabStrip.select(pager.getCurrentItem());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position);
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs, which draws the selected tab's underline.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        private TabColorizer colorizer;
        private int selected;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position) {
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(selected);
            if (tab != null && colorizer != null) {
                paint.setColor(colorizer.getIndicatorColor(selected));
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(),
                                paint);
            }
        }
    }
}
