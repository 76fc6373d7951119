/*
 * Counted single-choice adapter for Board2 items. Each row is labelled with the item's title, and
 * its row count is kept in the AtomicInteger passed to the constructor.
 */
package app.timeline.title;

import app.model3.Board2;

import java.util.concurrent.atomic.AtomicInteger;

public class TextSingleChoiceAdapter extends CountedAdapter<Board2> {
    public TextSingleChoiceAdapter(AtomicInteger atomicInteger) {
        super(atomicInteger);
    }

    @Override // app.timeline.title.SingleChoiceAdapter
    public String getLabel(Board2 obj) {
        return ((Board2) obj).getTitle();
    }
}
