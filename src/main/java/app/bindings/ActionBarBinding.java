/*
 * Holds the action bar's views in final public fields so callers can reach them without their own
 * lookups. Its one constructor stores each argument unchanged and checks none, so a null passed in
 * stays null in the field.
 */
package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import org.garvedor.dorronia.R;

/**
 * Views of layout_com_actionbar; ActionBarView looks them up itself.
 */
public final class ActionBarBinding {
   public final RelativeLayout root;
   public final AppCompatImageButton actionCancel;
   public final AppCompatImageButton actionSubmit;
   public final LinearLayoutCompat actionbarLeft;
   public final LinearLayoutCompat actionbarRight;
   public final AppCompatImageView leftButton;
   public final AppCompatTextView title;

   /**
    * Arguments come in the same order as the fields. Both image buttons and both linear layouts
    * share a type, so swapping two of them still compiles.
    */
   public ActionBarBinding(RelativeLayout root, AppCompatImageButton actionCancel, AppCompatImageButton actionSubmit, LinearLayoutCompat actionbarLeft, LinearLayoutCompat actionbarRight, AppCompatImageView leftButton, AppCompatTextView title) {
      this.root = root;
      this.actionCancel = actionCancel;
      this.actionSubmit = actionSubmit;
      this.actionbarLeft = actionbarLeft;
      this.actionbarRight = actionbarRight;
      this.leftButton = leftButton;
      this.title = title;
   }
}
