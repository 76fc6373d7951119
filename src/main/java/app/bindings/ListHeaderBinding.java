package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garvedor.opsa.ui.core.common.OpsaScrollbarVert;

/**
 * Holds the header list's views. Every field is final, so a binding never points at other views
 * after construction.
 */
public final class ListHeaderBinding {
   public final LinearLayoutCompat rootView;
   public final AppCompatTextView headerView;
   public final RecyclerView recyclerView;
   public final OpsaScrollbarVert scrollbar;

   public ListHeaderBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, RecyclerView recyclerView, OpsaScrollbarVert opsaScrollbarVert) {
      this.rootView = layoutCompat;
      this.headerView = appCompatTextView;
      this.recyclerView = recyclerView;
      this.scrollbar = opsaScrollbarVert;
   }
}
