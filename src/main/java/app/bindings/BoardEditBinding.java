/*
 * Holds the icon, animation and edit-field views of a board widget; there is no inflate or bind,
 * so the caller supplies views it has already found.
 */
package app.bindings;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import org.garvedor.opsa.ui.core.common.OpsaBoard;

public final class BoardEditBinding {
   public final AppCompatImageView iconView;
   public final LottieAnimationView animationView;
   public final AppCompatEditText editText;
   /** The same edit field, under the name the MRU input listeners read. */
   public final AppCompatEditText input;

   /**
    * Exposes animationView under a second name; both give the same instance.
    */
   public LottieAnimationView getCrossButton() {
      return animationView;
   }

   /**
    * The OpsaBoard argument is not stored; editText and input receive the same view.
    */
   public BoardEditBinding(OpsaBoard opsaBoard, AppCompatImageView appCompatImageView, LottieAnimationView lottieAnimationView, AppCompatEditText appCompatEditText) {
      this.iconView = appCompatImageView;
      this.animationView = lottieAnimationView;
      this.editText = appCompatEditText;
      this.input = appCompatEditText;
   }
}
