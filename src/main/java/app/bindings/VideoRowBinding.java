/*
 * Holds an outer LinearLayoutCompat root, an animation view, an inner container and a VideoView;
 * with no inflate or bind, the caller finds the views and passes them in this order.
 */
package app.bindings;

import android.widget.VideoView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

public final class VideoRowBinding {
   public final LinearLayoutCompat root;
   public final LottieAnimationView animationView;
   public final LinearLayoutCompat container;
   public final VideoView videoView;

   public VideoRowBinding(LinearLayoutCompat layoutCompat, LottieAnimationView lottieAnimationView, LinearLayoutCompat linearLayoutCompat, VideoView videoView) {
      this.root = layoutCompat;
      this.animationView = lottieAnimationView;
      this.container = linearLayoutCompat;
      this.videoView = videoView;
   }
}
