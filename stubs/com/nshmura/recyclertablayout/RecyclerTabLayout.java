/*
 * Stand-in for the RecyclerTabLayout library (com.nshmura.recyclertablayout), which no registry
 * serves: only the members the app calls.
 */
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal list of tabs bound to a {@link ViewPager}: the adapter draws the tabs, and when the
 * pager shows another page the tab of that page becomes the current one and is scrolled into view.
 */
public class RecyclerTabLayout extends RecyclerView {

    /** Tabs of the pages of a {@link ViewPager}; knows which tab is the current one. */
    public abstract static class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        private final ViewPager viewPager;
        private int currentIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
            this.currentIndicatorPosition = viewPager.getCurrentItem();
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        /** The position of the tab of the page the pager shows. */
        public int getCurrentIndicatorPosition() {
            return currentIndicatorPosition;
        }

        public void setCurrentIndicatorPosition(int position) {
            currentIndicatorPosition = position;
        }
    }

    private Adapter<?> tabAdapter;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
        }
    };

    public RecyclerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // Tabs are rebound in place when the current page changes.
        setItemAnimator(null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Shows the adapter's tabs and follows the page changes of its pager. */
    public void setUpWithAdapter(Adapter<?> adapter) {
        if (tabAdapter != null) {
            tabAdapter.getViewPager().removeOnPageChangeListener(pageChangeListener);
        }
        tabAdapter = adapter;
        adapter.getViewPager().addOnPageChangeListener(pageChangeListener);
        setAdapter(adapter);
        selectTab(adapter.getViewPager().getCurrentItem(), false);
    }

    private void selectTab(int position, boolean smooth) {
        int previous = tabAdapter.getCurrentIndicatorPosition();
        tabAdapter.setCurrentIndicatorPosition(position);
        if (previous != position && previous < tabAdapter.getItemCount()) {
            tabAdapter.notifyItemChanged(previous);
        }
        if (position < tabAdapter.getItemCount()) {
            tabAdapter.notifyItemChanged(position);
            if (smooth) {
                smoothScrollToPosition(position);
            } else {
                scrollToPosition(position);
            }
        }
    }
}
