package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener forwarding a click on an item to the adapter's callback.
 */
public final class ItemDeleteClickListener implements View.OnClickListener {
  public final NotificationListAdapter owner;
  public final NotificationListAdapter.NotificationViewHolder holder;

  public ItemDeleteClickListener(NotificationListAdapter owner,
      NotificationListAdapter.NotificationViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  /**
   * The clicked view is ignored. The delete callback gets whatever holder.getAdapterPosition() returns at click
   * time, not at creation.
   */
  @Override public final void onClick(View v) {
    NotificationListAdapter owner = this.owner;
    RecyclerView.ViewHolder holder = this.holder;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(holder, "$holder");
    owner.getAdapterCallback().onItemDeleted(holder.getAdapterPosition());
  }
}
