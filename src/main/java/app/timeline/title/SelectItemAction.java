/*
 * Selection action for one row. When invoked, it makes that position the adapter's selected
 * position, refreshes every row, and passes the listener the item, its position, and whether it
 * was already selected. An out-of-range position or a null item does nothing.
 */
package app.timeline.title;

import kotlin.jvm.functions.Function0;

public class SelectItemAction implements Function0 {
    public final SingleChoiceAdapter adapter;
    public final int position;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        if (this.position >= 0 && this.position < this.adapter.items.size()) {
            Object obj = this.adapter.items.get(this.position);
            if (obj != null) {
                // This is computed before selectedPosition is overwritten, so tapping row 2 while
                // row 2 is selected reports true.
                boolean z = this.adapter.selectedPosition == this.position;
                this.adapter.selectedPosition = this.position;
                this.adapter.notifyDataSetChanged();
                SingleChoiceAdapter.OnItemSelectedListener onItemSelectedListener = this.adapter.listener;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(obj, this.adapter.selectedPosition, z);
                }
            }
        }
        // The Function0 contract needs a return value; callers get null.
        return null;
    }

    public SelectItemAction(SingleChoiceAdapter singleChoiceAdapter, int i) {
        this.adapter = singleChoiceAdapter;
        this.position = i;
    }
}
