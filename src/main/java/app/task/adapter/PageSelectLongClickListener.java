/*
 * On a long press on a tab, asks a ToggleListener, passing the tab position and whether that page
 * is the pager's current one, and returns its answer. Unlike the click handler, the page is not
 * changed.
 */
package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.listeners2.ToggleListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long click listener forwarding the page position and whether it is the current one.
 */
public final class PageSelectLongClickListener implements View.OnLongClickListener {
  public final ToggleListener clickListener;
  public final PageTabAdapter.PageTabViewHolder holder;
  public final ViewPager viewPager;

  public PageSelectLongClickListener(ToggleListener clickListener,
      PageTabAdapter.PageTabViewHolder holder, ViewPager viewPager) {
    this.clickListener = clickListener;
    this.holder = holder;
    this.viewPager = viewPager;
  }

  @Override public final boolean onLongClick(View v) {
    ToggleListener clickListener = this.clickListener;
    RecyclerView.ViewHolder holder = this.holder;
    ViewPager viewPager = this.viewPager;
    Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(viewPager, "$viewPager");
    // Example: tab 1 long pressed while page 1 shows passes (1, true). Returning true consumes the
    // long press so no click follows; false lets the click run.
    return clickListener.isChecked(holder.getAdapterPosition(), viewPager.getCurrentItem() == holder.getAdapterPosition());
  }
}
