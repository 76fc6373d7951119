package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.listeners2.ToggleListener;

import g.h.b.Intrinsics;

/**
 * Listener that selects the clicked page in the ViewPager.
 */
public final class PageSelectClickListener implements View.OnClickListener {
  public final ViewPager viewPager;
  public final BoardPagerHost.PageHolder holder;
  public final ToggleListener clickListener;

  public PageSelectClickListener(ViewPager viewPager, BoardPagerHost.PageHolder holder,
      ToggleListener clickListener) {
    this.viewPager = viewPager;
    this.holder = holder;
    this.clickListener = clickListener;
  }

  @Override public final void onClick(View view) {
    ViewPager viewPager = this.viewPager;
    RecyclerView.ViewHolder holder = this.holder;
    ToggleListener clickListener = this.clickListener;
    Intrinsics.e(viewPager, "$viewPager");
    Intrinsics.e(holder, "this$0");
    Intrinsics.e(clickListener, "$clickListener");
    // Must be computed before setCurrentItem. Afterwards the comparison would no longer tell
    // whether the tapped page was already current.
    boolean result = viewPager.getCurrentItem() == holder.f();
    viewPager.setCurrentItem(holder.f());
    // The second argument is true when the tapped page was already the current one, so a repeat
    // tap can be told apart.
    clickListener.setChecked(holder.f(), result);
  }
}
