package app.bindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;
import org.garvedor.opsa.ui.core.common.OpsaComboBox;

/**
 * Holds the archive preview views. Each constructor argument has a distinct declared type, so
 * arguments out of order fail to compile.
 */
public final class ArchivePreviewBinding {
   public final LinearLayoutCompat root;
   public final OpsaComboBox comboBox;
   public final AppCompatTextView titleView;
   public final ArchiveContentsView contentsView;

   public ArchivePreviewBinding(LinearLayoutCompat layoutCompat, OpsaComboBox opsaComboBox, AppCompatTextView appCompatTextView, ArchiveContentsView archiveContentsView) {
      this.root = layoutCompat;
      this.comboBox = opsaComboBox;
      this.titleView = appCompatTextView;
      this.contentsView = archiveContentsView;
   }
}
