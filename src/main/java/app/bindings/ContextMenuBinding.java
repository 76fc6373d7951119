/*
 * Turns the context menu layout into a typed holder of its root row and nine action image views.
 * inflate creates the view tree and hands it to bind. bind looks up each view by ID in a fixed
 * order and builds the holder only when all nine are found; otherwise it throws. The constructor
 * itself only stores its arguments.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import org.garvedor.dorronia.R;

/**
 * Views of layout_dlg_contextmenu, the row of actions shown on a long press on a list entry.
 */
public final class ContextMenuBinding {
   public final LinearLayoutCompat root;
   public final AppCompatImageView binView;
   public final AppCompatImageView crossView;
   public final AppCompatImageView duplicateView;
   public final AppCompatImageView emptyRView;
   public final AppCompatImageView infoView;
   public final AppCompatImageView openwithView;
   public final AppCompatImageView previewView;
   public final AppCompatImageView renameView;
   public final AppCompatImageView shareView;

   public ContextMenuBinding(LinearLayoutCompat root, AppCompatImageView binView, AppCompatImageView crossView, AppCompatImageView duplicateView, AppCompatImageView emptyRView, AppCompatImageView infoView, AppCompatImageView openwithView, AppCompatImageView previewView, AppCompatImageView renameView, AppCompatImageView shareView) {
      this.root = root;
      this.binView = binView;
      this.crossView = crossView;
      this.duplicateView = duplicateView;
      this.emptyRView = emptyRView;
      this.infoView = infoView;
      this.openwithView = openwithView;
      this.previewView = previewView;
      this.renameView = renameView;
      this.shareView = shareView;
   }

   /**
    * Inflates layout_dlg_contextmenu; it is added to parent only when attachToParent is true.
    */
   public static ContextMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false still lets parent supply layout parameters without
      // adding the view. The explicit addView below then attaches it only on request, and with
      // attachToParent true a null parent would fail there.
      View root = inflater.inflate(R.layout.layout_dlg_contextmenu, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Looks the views of layout_dlg_contextmenu up in root; the first one missing is named in the exception.
    */
   public static ContextMenuBinding bind(View root) {
      // missingId moves to each ID just before that ID is looked up, so when the chain stops it
      // holds the first view not found. For example, with binView and crossView present but
      // duplicateView absent, it ends as R.id.duplicateView and the exception names that resource.
      int missingId;
      missingId = R.id.binView;
      AppCompatImageView binView = root.findViewById(R.id.binView);
      if (binView != null) {
         missingId = R.id.crossView;
         AppCompatImageView crossView = root.findViewById(R.id.crossView);
         if (crossView != null) {
            missingId = R.id.duplicateView;
            AppCompatImageView duplicateView = root.findViewById(R.id.duplicateView);
            if (duplicateView != null) {
               missingId = R.id.emptyRView;
               AppCompatImageView emptyRView = root.findViewById(R.id.emptyRView);
               if (emptyRView != null) {
                  missingId = R.id.infoView;
                  AppCompatImageView infoView = root.findViewById(R.id.infoView);
                  if (infoView != null) {
                     missingId = R.id.openwithView;
                     AppCompatImageView openwithView = root.findViewById(R.id.openwithView);
                     if (openwithView != null) {
                        missingId = R.id.previewView;
                        AppCompatImageView previewView = root.findViewById(R.id.previewView);
                        if (previewView != null) {
                           missingId = R.id.renameView;
                           AppCompatImageView renameView = root.findViewById(R.id.renameView);
                           if (renameView != null) {
                              missingId = R.id.shareView;
                              AppCompatImageView shareView = root.findViewById(R.id.shareView);
                              if (shareView != null) {
                                 // Reached only when all nine lookups succeed. root is cast to
                                 // LinearLayoutCompat, so a root of another view type fails here
                                 // with a ClassCastException rather than the missing-view message.
                                 return new ContextMenuBinding((LinearLayoutCompat) root, binView, crossView, duplicateView, emptyRView, infoView, openwithView, previewView, renameView, shareView);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Every failed lookup falls out of the nested ifs to here. The message joins the fixed
      // prefix with the resource's full name from getResourceName.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }
}
