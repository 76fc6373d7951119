/*
 * Binds the views of a file list item inside a ConstraintLayout: a check box, a click area, icon
 * and lock images, and date, name, size and type texts. bind looks these up in a fixed order,
 * recording each id, and throws a NullPointerException naming the first one absent. A binding is
 * built only when all eight exist. The getters return the same instances as the public fields
 * under other names.
 */
package app.bindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaCheckBox;

public final class FileItemBinding {
   public final ConstraintLayout root;

   /**
    * The getters return the fields declared below; for example, getDateText gives itemMDate and
    * getClickArea gives itemClicker.
    */
   public AppCompatTextView getNameText() {
      return itemName;
   }

   public AppCompatTextView getTypeText() {
      return itemType;
   }

   public AppCompatTextView getSizeText() {
      return itemSize;
   }

   public AppCompatTextView getDateText() {
      return itemMDate;
   }

   public View getClickArea() {
      return itemClicker;
   }

   public AppCompatImageView getIconView() {
      return itemIcon;
   }
   /**
    * Each field is set once in the constructor, and bind never passes null for any of them.
    */
   public final OpsaCheckBox itemCheck;
   public final View itemClicker;
   public final AppCompatImageView itemIcon;
   public final AppCompatImageView itemLock;
   public final AppCompatTextView itemMDate;
   public final AppCompatTextView itemName;
   public final AppCompatTextView itemSize;
   public final AppCompatTextView itemType;

   /**
    * Arguments follow the alphabetical order of the ids, not the order of the getters; the texts
    * arrive as date, name, size, type.
    */
   public FileItemBinding(ConstraintLayout constraintLayout, OpsaCheckBox opsaCheckBox, View view, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
      this.root = constraintLayout;
      this.itemCheck = opsaCheckBox;
      this.itemClicker = view;
      this.itemIcon = appCompatImageView;
      this.itemLock = appCompatImageView2;
      this.itemMDate = appCompatTextView;
      this.itemName = appCompatTextView2;
      this.itemSize = appCompatTextView3;
      this.itemType = appCompatTextView4;
   }

   public static FileItemBinding bind(View view) {
      // missingId starts at the first id and is moved forward before each later lookup.
      int missingId = R.id.itemCheck;
      OpsaCheckBox itemCheck = (OpsaCheckBox)view.findViewById(R.id.itemCheck);
      if (itemCheck != null) {
         missingId = R.id.itemClicker;
         View itemClicker = view.findViewById(R.id.itemClicker);
         if (itemClicker != null) {
            missingId = R.id.itemIcon;
            AppCompatImageView itemIcon = (AppCompatImageView)view.findViewById(R.id.itemIcon);
            if (itemIcon != null) {
               // Here the lookup runs before missingId is set, so the id is assigned only in the
               // null branch; the outcome matches the other views.
               AppCompatImageView itemLock = (AppCompatImageView)view.findViewById(R.id.itemLock);
               if (itemLock == null) {
                  missingId = R.id.itemLock;
               } else {
                  missingId = R.id.itemMDate;
                  AppCompatTextView itemMDate = (AppCompatTextView)view.findViewById(R.id.itemMDate);
                  if (itemMDate != null) {
                     missingId = R.id.itemName;
                     AppCompatTextView itemName = (AppCompatTextView)view.findViewById(R.id.itemName);
                     if (itemName != null) {
                        missingId = R.id.itemSize;
                        AppCompatTextView itemSize = (AppCompatTextView)view.findViewById(R.id.itemSize);
                        if (itemSize != null) {
                           missingId = R.id.itemType;
                           AppCompatTextView itemType = (AppCompatTextView)view.findViewById(R.id.itemType);
                           if (itemType != null) {
                              // The root cast requires a ConstraintLayout, and execution gets here
                              // only after all eight lookups succeed.
                              return new FileItemBinding((ConstraintLayout)view, itemCheck, itemClicker, itemIcon, itemLock, itemMDate, itemName, itemSize, itemType);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // For example, if itemName is missing, missingId was set to R.id.itemName just before its
      // lookup, and getResourceName turns it into the package:type/entry form for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }
}
