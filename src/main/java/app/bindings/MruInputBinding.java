/*
 * Binds the RecyclerView, OpsaMRUInput and label of layout_dlg_charset and keeps its root. The
 * one-argument inflate returns a detached view, while the three-argument one can add it to parent;
 * both end in bind. bind resolves recyclerView, charsetSearchMruInput and charsetLabel in order
 * and throws for the first one missing.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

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

   public static MruInputBinding inflate(LayoutInflater inflater) {
      // With a null parent and attachToParent false, addView is never reached and the view returns
      // with no parent; the inflater also ignores the root's XML layout params when no parent is
      // given.
      return inflate(inflater, null, false);
   }

   /**
    * Inflates layout_dlg_charset; it is added to parent only when attachToParent is true.
    */
   public static MruInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false returns the layout's own root for bind; the addView below does the
      // attaching.
      View root = inflater.inflate(R.layout.layout_dlg_charset, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_dlg_charset up in root; the first one missing is named in the exception.
    */
   public static MruInputBinding bind(View root) {
      // missingId names the view being searched, so it identifies the one that fails.
      int missingId;
      missingId = R.id.recyclerView;
      RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
      if (recyclerView != null) {
         missingId = R.id.charsetSearchMruInput;
         OpsaMRUInput inputView = root.findViewById(R.id.charsetSearchMruInput);
         if (inputView != null) {
            missingId = R.id.charsetLabel;
            AppCompatTextView labelView = root.findViewById(R.id.charsetLabel);
            if (labelView != null) {
               // The root must be a LinearLayoutCompat; charsetSearchMruInput becomes inputView
               // and charsetLabel becomes labelView.
               return new MruInputBinding((LinearLayoutCompat) root, recyclerView, inputView, labelView);
            }
         }
      }
      // For example, if charsetLabel is missing, the first two lookups succeed and the message
      // names charsetLabel.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
