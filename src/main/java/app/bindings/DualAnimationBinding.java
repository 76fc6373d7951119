package app.bindings;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

public final class DualAnimationBinding {
   public final LottieAnimationView primaryAnimation;
   public final LottieAnimationView secondaryAnimation;

   /**
    * Both animations share one type: the first argument is primary, the second secondary.
    */
   public DualAnimationBinding(LinearLayoutCompat layoutCompat, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2) {
      this.primaryAnimation = lottieAnimationView;
      this.secondaryAnimation = lottieAnimationView2;
   }
}
