/*
 * Keeps only a title text view; the LinearLayoutCompat root passed to the constructor is not
 * stored and nothing is looked up.
 */
package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class TitleBinding {
   public final AppCompatTextView textView;

   public TitleBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView) {
      this.textView = appCompatTextView;
   }
}
