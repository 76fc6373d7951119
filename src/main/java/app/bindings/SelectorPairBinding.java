/*
 * Pairs a FilterSelectorView with a NameSelectorView; the LinearLayoutCompat root given to the
 * constructor is dropped and no lookup happens here, so both views come from the caller.
 */
package app.bindings;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.components.nameinput.FilterSelectorView;
import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView;

public final class SelectorPairBinding {
   public final FilterSelectorView filterSelector;
   public final NameSelectorView nameSelector;

   public SelectorPairBinding(LinearLayoutCompat layoutCompat, FilterSelectorView filterSelectorView, NameSelectorView nameSelectorView) {
      this.filterSelector = filterSelectorView;
      this.nameSelector = nameSelectorView;
   }
}
