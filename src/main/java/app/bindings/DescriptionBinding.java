package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;

public final class DescriptionBinding {
   public final AppCompatTextView textView;

   /**
    * Only the second text view is kept, as textView.
    */
   public DescriptionBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
      this.textView = appCompatTextView2;
   }
}
