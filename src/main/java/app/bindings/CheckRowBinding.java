/*
 * Binds the title, check box and description views of layout_com_readonly and keeps typed
 * references to them. inflate builds the layout unattached, adds it to parent if asked, and passes
 * it to bind. bind looks the views up in a fixed order and fails on the first one that is absent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaCheckBox;

public final class CheckRowBinding {
   public final AppCompatTextView labelView;
   public final OpsaCheckBox checkBox;
   public final AppCompatTextView valueView;

   /**
    * The root layout is accepted but not stored, so this binding gives no way back to the row
    * itself.
    */
   public CheckRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, OpsaCheckBox opsaCheckBox, AppCompatTextView appCompatTextView2) {
      this.labelView = appCompatTextView;
      this.checkBox = opsaCheckBox;
      this.valueView = appCompatTextView2;
   }

   /**
    * Inflates layout_com_readonly; it is added to parent only when attachToParent is true.
    */
   public static CheckRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToRoot false the inflater returns the layout's root, which bind needs; the
      // manual addView afterwards keeps the view from being attached twice.
      View root = inflater.inflate(R.layout.layout_com_readonly, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_com_readonly up in root; the first one missing is named in the exception.
    */
   public static CheckRowBinding bind(View root) {
      // Each id is written to missingId before its lookup, so on a null result the message names
      // exactly that view.
      int missingId;
      missingId = R.id.readonlyTitle;
      AppCompatTextView readonlyTitle = root.findViewById(R.id.readonlyTitle);
      if (readonlyTitle != null) {
         missingId = R.id.readonlyMode;
         OpsaCheckBox readonlyMode = root.findViewById(R.id.readonlyMode);
         if (readonlyMode != null) {
            missingId = R.id.readonlyDesc;
            AppCompatTextView readonlyDesc = root.findViewById(R.id.readonlyDesc);
            if (readonlyDesc != null) {
               // Field names differ from the ids: readonlyTitle becomes labelView, readonlyMode
               // becomes checkBox and readonlyDesc becomes valueView; the root must be a
               // LinearLayoutCompat.
               return new CheckRowBinding((LinearLayoutCompat) root, readonlyTitle, readonlyMode, readonlyDesc);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
