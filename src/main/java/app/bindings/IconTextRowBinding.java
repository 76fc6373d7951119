package app.bindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class IconTextRowBinding {
   public final LinearLayoutCompat root;
   public final AppCompatTextView textView;
   public final AppCompatImageView iconView;

   /**
    * The text view comes before the image here, matching the field order; both are required.
    */
   public IconTextRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView) {
      this.root = layoutCompat;
      this.textView = appCompatTextView;
      this.iconView = appCompatImageView;
   }
}
