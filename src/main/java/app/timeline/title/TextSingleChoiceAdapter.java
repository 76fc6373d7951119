package app.timeline.title;

import lib.core.app.model.entity.ListObject;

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
        return ((ListObject) obj).getTitle();
    }
}
