/*
 * Holds an inner LinearLayoutCompat and an animation view; the outer RelativeLayout argument is
 * not kept, so root refers to the inner layout rather than the outermost view.
 */
package app.bindings;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieRowBinding {
   public final LinearLayoutCompat root;
   public final LottieAnimationView animationView;

   public LottieRowBinding(RelativeLayout relativeLayout, LinearLayoutCompat linearLayoutCompat, LottieAnimationView lottieAnimationView) {
      this.root = linearLayoutCompat;
      this.animationView = lottieAnimationView;
   }
}
