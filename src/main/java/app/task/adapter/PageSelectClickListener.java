/*
 * On a tab click, switches the ViewPager to that tab's page and tells a ToggleListener whether the
 * page was already showing. The comparison is made before the page changes, so the flag describes
 * the state before the click.
 */
package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.listeners2.ToggleListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener that selects the clicked page in the ViewPager.
 */
public final class PageSelectClickListener implements View.OnClickListener {
  public final ViewPager viewPager;
  public final PageTabAdapter.PageTabViewHolder holder;
  public final ToggleListener clickListener;

  public PageSelectClickListener(ViewPager viewPager, PageTabAdapter.PageTabViewHolder holder,
      ToggleListener clickListener) {
    this.viewPager = viewPager;
    this.holder = holder;
    this.clickListener = clickListener;
  }

  @Override public final void onClick(View view) {
    ViewPager viewPager = this.viewPager;
    RecyclerView.ViewHolder holder = this.holder;
    ToggleListener clickListener = this.clickListener;
    Intrinsics.checkNotNullParameter(viewPager, "$viewPager");
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
    // Must be read before setCurrentItem, since afterwards the two positions would normally match.
    // Example: pager on page 2, tab 2 clicked gives true; tab 0 clicked gives false.
    boolean result = viewPager.getCurrentItem() == holder.getAdapterPosition();
    // getAdapterPosition is read each time and returns -1 if the holder has no adapter position.
    viewPager.setCurrentItem(holder.getAdapterPosition());
    clickListener.setChecked(holder.getAdapterPosition(), result);
  }
}
