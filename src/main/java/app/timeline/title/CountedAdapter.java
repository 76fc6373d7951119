/*
 * Adapter whose row count never drops below a counter. getItemCount returns the larger of the item
 * count and the counter, and stores that value back into the counter.
 */
package app.timeline.title;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountedAdapter<T> extends SingleChoiceAdapter<T> {
    public AtomicInteger count;

    @Override // app.timeline.title.SingleChoiceAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Example: 3 items with the counter at 5 gives 5, and rows 3 and 4 bind as hidden blanks.
        int max = Math.max(this.items.size(), this.count.get());
        this.count.set(max);
        return max;
    }

    public CountedAdapter(AtomicInteger atomicInteger) {
        this.count = atomicInteger;
    }
}
