/*
 * Bundles the open-with dialog's views into one holder: the root, a default checkbox, the app list
 * and six clickable category layouts. The constructor only copies each argument into its final
 * field, with no lookup or null check.
 */
package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.garvedor.dorronia.R;

/**
 * Views of layout_dlg_openwith; OpenWithClickListener looks them up itself.
 */
public final class OpenWithBinding {
   public final RelativeLayout root;
   public final AppCompatCheckBox openWithAsDefault;
   public final RecyclerView openwithApps;
   public final LinearLayoutCompat openwithAudio;
   public final LinearLayoutCompat openwithCategoryLayout;
   public final LinearLayoutCompat openwithDefault;
   public final LinearLayoutCompat openwithImage;
   public final LinearLayoutCompat openwithOther;
   public final LinearLayoutCompat openwithText;
   public final LinearLayoutCompat openwithVideo;

   /**
    * The seven LinearLayoutCompat parameters share one type, so the compiler cannot check their
    * order, which matches the field order. A swapped argument would wire a category to the wrong
    * view.
    */
   public OpenWithBinding(RelativeLayout root, AppCompatCheckBox openWithAsDefault, RecyclerView openwithApps, LinearLayoutCompat openwithAudio, LinearLayoutCompat openwithCategoryLayout, LinearLayoutCompat openwithDefault, LinearLayoutCompat openwithImage, LinearLayoutCompat openwithOther, LinearLayoutCompat openwithText, LinearLayoutCompat openwithVideo) {
      this.root = root;
      this.openWithAsDefault = openWithAsDefault;
      this.openwithApps = openwithApps;
      this.openwithAudio = openwithAudio;
      this.openwithCategoryLayout = openwithCategoryLayout;
      this.openwithDefault = openwithDefault;
      this.openwithImage = openwithImage;
      this.openwithOther = openwithOther;
      this.openwithText = openwithText;
      this.openwithVideo = openwithVideo;
   }
}
