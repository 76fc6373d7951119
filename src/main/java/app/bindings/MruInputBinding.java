package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

/**
 * Holds the input row's views. Fields are final and set once, so the binding never switches to
 * other views.
 */
public final class MruInputBinding {
   public final LinearLayoutCompat root;
   public final RecyclerView recyclerView;
   public final OpsaMRUInput inputView;
   public final AppCompatTextView labelView;

   public MruInputBinding(LinearLayoutCompat layoutCompat, RecyclerView recyclerView, OpsaMRUInput opsaMRUInput, AppCompatTextView appCompatTextView) {
      this.root = layoutCompat;
      this.recyclerView = recyclerView;
      this.inputView = opsaMRUInput;
      this.labelView = appCompatTextView;
   }
}
