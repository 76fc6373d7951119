package app.timeline.title;

import app.model3.Board2;

import java.util.concurrent.atomic.AtomicInteger;

public class TextSingleChoiceAdapter extends CountedAdapter {
    public TextSingleChoiceAdapter(AtomicInteger atomicInteger) {
        super(atomicInteger);
    }

    /**
     * Items must be ListObject, or binding a row throws ClassCastException.
     */
    @Override // app.timeline.title.SingleChoiceAdapter
    public String getLabel(Object obj) {
        return ((Board2) obj).getTitle();
    }
}
