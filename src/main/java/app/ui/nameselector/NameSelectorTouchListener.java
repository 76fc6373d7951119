/*
 * Touch listener that forwards each touch on its view to NameSelectorView.dispatchTouch along with
 * the selector. It then returns false, so the event is not consumed and the view's own touch
 * handling still runs.
 */
package app.ui.nameselector;

import android.view.MotionEvent;
import android.view.View;

import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView;

public final class NameSelectorTouchListener implements View.OnTouchListener {
    public final NameSelectorView nameSelector;

    public NameSelectorTouchListener(NameSelectorView nameSelectorView) {
        this.nameSelector = nameSelectorView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NameSelectorView.dispatchTouch(this.nameSelector, view, motionEvent);
        return false;
    }
}
