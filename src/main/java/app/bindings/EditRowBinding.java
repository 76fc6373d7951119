package app.bindings;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class EditRowBinding {
   public final LinearLayoutCompat root;
   public final AppCompatTextView titleView;
   public final AppCompatTextView subtitleView;
   public final AppCompatEditText editText;

   /**
    * Both text views share one type, so only position separates them: the first is titleView, the
    * second subtitleView.
    */
   public EditRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatEditText appCompatEditText) {
      this.root = layoutCompat;
      this.titleView = appCompatTextView;
      this.subtitleView = appCompatTextView2;
      this.editText = appCompatEditText;
   }
}
