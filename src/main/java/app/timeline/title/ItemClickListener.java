/*
 * Click listener that runs the holder's clickAction. The action is read at click time, so it is
 * whatever the holder's latest bind set.
 */
package app.timeline.title;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final SingleChoiceAdapter.ChoiceViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.clickAction.invoke();
    }

    public ItemClickListener(SingleChoiceAdapter.ChoiceViewHolder choiceViewHolder) {
        this.holder = choiceViewHolder;
    }
}
