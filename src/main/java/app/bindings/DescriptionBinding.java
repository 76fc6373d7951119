package app.bindings;

import android.view.View;
import org.garvedor.dorronia.R;

import androidx.appcompat.widget.AppCompatTextView;

public final class DescriptionBinding {
   public final AppCompatTextView textView;

   /**
    * Only the second text view is kept, as textView.
    */
   public DescriptionBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
      this.textView = appCompatTextView2;
   }

   /**
    * The root of item_pref_category is the text view itself, so it is passed twice.
    */
   public static DescriptionBinding bind(View root) {
      return new DescriptionBinding((AppCompatTextView) root, (AppCompatTextView) root);
   }

   public AppCompatTextView getLabel() {
      return textView;
   }

   public AppCompatTextView getTitleView() {
      return textView;
   }
}
