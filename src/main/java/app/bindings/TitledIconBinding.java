package app.bindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class TitledIconBinding {
   public final AppCompatTextView titleView;
   public final AppCompatImageView iconView;
   public final AppCompatTextView subtitleView;
   public final AppCompatTextView noteView;

   /**
    * The three text views are told apart only by position: title first, subtitle third, note
    * fourth, with the icon between.
    */
   public TitledIconBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
      this.titleView = appCompatTextView;
      this.iconView = appCompatImageView;
      this.subtitleView = appCompatTextView2;
      this.noteView = appCompatTextView3;
   }
}
