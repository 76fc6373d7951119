/*
 * Binds the description text, entry list and vertical scrollbar of builtin_preview_folder and
 * keeps its root. inflate builds the layout unattached, adds it to parent if asked, and passes it
 * to bind. bind resolves descriptionText, entryRecyclerView and vscrollbar in order and throws for
 * the first one absent. The getters return the same fields under the ids' names.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garvedor.opsa.ui.core.common.OpsaScrollbarVert;

public final class ListHeaderBinding {
   public final LinearLayoutCompat rootView;
   public final AppCompatTextView headerView;
   public final RecyclerView recyclerView;
   public final OpsaScrollbarVert scrollbar;

   /**
    * getRoot returns rootView; the getters below map descriptionText to headerView,
    * entryRecyclerView to recyclerView and vscrollbar to scrollbar.
    */
   public LinearLayoutCompat getRoot() {
      return rootView;
   }

   public AppCompatTextView getDescriptionText() {
      return headerView;
   }

   public RecyclerView getEntryRecyclerView() {
      return recyclerView;
   }

   public OpsaScrollbarVert getVscrollbar() {
      return scrollbar;
   }

   public ListHeaderBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, RecyclerView recyclerView, OpsaScrollbarVert opsaScrollbarVert) {
      this.rootView = layoutCompat;
      this.headerView = appCompatTextView;
      this.recyclerView = recyclerView;
      this.scrollbar = opsaScrollbarVert;
   }

   /**
    * Inflates builtin_preview_folder; it is added to parent only when attachToParent is true.
    */
   public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the layout's own root for bind; the addView
      // after it does the attaching.
      View root = inflater.inflate(R.layout.builtin_preview_folder, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of builtin_preview_folder up in root; the first one missing is named in the exception.
    */
   public static ListHeaderBinding bind(View root) {
      // missingId is moved to each id before its lookup, so it always names the view whose lookup
      // failed.
      int missingId;
      missingId = R.id.descriptionText;
      AppCompatTextView descriptionText = root.findViewById(R.id.descriptionText);
      if (descriptionText != null) {
         missingId = R.id.entryRecyclerView;
         RecyclerView entryRecyclerView = root.findViewById(R.id.entryRecyclerView);
         if (entryRecyclerView != null) {
            missingId = R.id.vscrollbar;
            OpsaScrollbarVert vscrollbar = root.findViewById(R.id.vscrollbar);
            if (vscrollbar != null) {
               // The root must be a LinearLayoutCompat; the three views reach the constructor in
               // lookup order.
               return new ListHeaderBinding((LinearLayoutCompat) root, descriptionText, entryRecyclerView, vscrollbar);
            }
         }
      }
      // For example, with no vscrollbar in the layout, the first two checks pass and the message
      // names vscrollbar.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
