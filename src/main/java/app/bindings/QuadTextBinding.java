package app.bindings;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class QuadTextBinding {
   public final AppCompatTextView firstText;
   public final AppCompatTextView secondText;
   public final AppCompatTextView thirdText;
   public final AppCompatTextView fourthText;

   /**
    * The four text views share one type, so only argument position decides which field each lands
    * in.
    */
   public QuadTextBinding(RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
      this.firstText = appCompatTextView;
      this.secondText = appCompatTextView2;
      this.thirdText = appCompatTextView3;
      this.fourthText = appCompatTextView4;
   }
}
