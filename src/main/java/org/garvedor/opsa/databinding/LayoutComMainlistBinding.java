/*
 * Groups the seven views of the main list layout so they travel as one object. Instances come only
 * from the constructor, because the class has no bind or inflate method.
 */
package org.garvedor.opsa.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaScrollbarHorz;
import org.garvedor.opsa.ui.core.common.OpsaScrollbarVert;

/**
 * Views of layout_com_mainlist; MainlistView looks them up itself.
 */
public final class LayoutComMainlistBinding {
   /**
    * Top-level container that holds the list, the header bar, both scrollbars, the loading
    * indicator and the placeholder text.
    */
   public final RelativeLayout root;
   public final RecyclerView entryRecyclerView;
   public final LinearLayoutCompat headerBar;
   public final OpsaScrollbarHorz horzScrollBar;
   public final ProgressBar loadingIndicator;
   public final AppCompatTextView placeholderView;
   public final OpsaScrollbarVert vertScrollBar;

   /**
    * This getter and getMainlist return the same field, so either name gives the one entry list.
    */
   public RecyclerView getRecyclerView() {
      return entryRecyclerView;
   }

   public RecyclerView getMainlist() {
      return entryRecyclerView;
   }

   /**
    * Stores each argument as given, with no checks, so a null passed here is kept in the field.
    */
   public LayoutComMainlistBinding(RelativeLayout root, RecyclerView entryRecyclerView, LinearLayoutCompat headerBar, OpsaScrollbarHorz horzScrollBar, ProgressBar loadingIndicator, AppCompatTextView placeholderView, OpsaScrollbarVert vertScrollBar) {
      this.root = root;
      this.entryRecyclerView = entryRecyclerView;
      this.headerBar = headerBar;
      this.horzScrollBar = horzScrollBar;
      this.loadingIndicator = loadingIndicator;
      this.placeholderView = placeholderView;
      this.vertScrollBar = vertScrollBar;
   }
}
