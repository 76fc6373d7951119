/*
 * Long-click handler that opens the task view for a list entry. It passes
 * MainActivity.showTaskView a null first argument, the entry's label and a time of 0. It returns
 * true, so the long click counts as handled.
 */
package app.timeline;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.model3.LabeledItem;

import org.garvedor.dorronia.ui.main.MainActivity;

public final class ListLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final LabeledItem entry;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        LabeledItem labeledItem = this.entry;
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        Intrinsics.checkNotNullParameter(labeledItem, "$thisList");
        // It passes 0L as the time; the timeline long-click handlers pass the clicked column's
        // start time instead.
        mainActivity.showTaskView(null, labeledItem.getLabel(), 0L);
        return true;
    }

    public ListLongClickListener(MainActivity mainActivity, LabeledItem labeledItem) {
        this.activity = mainActivity;
        this.entry = labeledItem;
    }
}
