/*
 * Groups the views of the preview pane: the name of the previewed entry, the close button, the
 * container for the preview, the text shown when there is nothing to preview, and a combo box for
 * choosing a handler.
 */
package org.garvedor.opsa.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaComboBox;

/**
 * Views of layout_com_preview; PreviewView looks them up itself.
 */
public final class PreviewBinding {
   public final RelativeLayout root;
   public final AppCompatTextView noPreview;
   public final AppCompatImageView previewClose;
   public final RelativeLayout previewContainer;
   public final AppCompatTextView previewEntryName;
   public final OpsaComboBox previewHandlerPicker;

   /**
    * Stores each argument as given, with no checks; the class has no bind or inflate method, so
    * the constructor is the only way to build one.
    */
   public PreviewBinding(RelativeLayout root, AppCompatTextView noPreview, AppCompatImageView previewClose, RelativeLayout previewContainer, AppCompatTextView previewEntryName, OpsaComboBox previewHandlerPicker) {
      this.root = root;
      this.noPreview = noPreview;
      this.previewClose = previewClose;
      this.previewContainer = previewContainer;
      this.previewEntryName = previewEntryName;
      this.previewHandlerPicker = previewHandlerPicker;
   }
}
