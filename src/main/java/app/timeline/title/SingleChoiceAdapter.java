/*
 * RecyclerView base adapter for a single-choice list. Each row shows an item's label from getLabel
 * and a radio image taken from the theme's checked or unchecked drawable attribute. A tap goes
 * through ItemClickListener to a SelectItemAction, which updates selectedPosition and notifies the
 * listener. select sets the selection from an item instead of a tap. Positions past the end of
 * items bind as hidden rows, which occur when the counted subclass reports more rows than there
 * are items.
 */
package app.timeline.title;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import java.util.List;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;

public abstract class SingleChoiceAdapter<T> extends RecyclerView.Adapter {
    /**
     * Binding, tapping and select all read this list without a null check, so it must be set
     * before any of them run.
     */
    public List<T> items;
    public OnItemSelectedListener<T> listener;
    /**
     * Only select sets this; a tap changes selectedPosition but leaves this field as it was.
     */
    public T selected;
    /**
     * -1 means no row is selected, so every row shows the unchecked drawable.
     */
    public int selectedPosition = -1;

    public interface OnItemSelectedListener<K> {
        /**
         * Receives the item, its position, and true when that position was already the selected
         * one.
         */
        void onItemSelected(K k, int i, boolean z);
    }

    public abstract String getLabel(T t);

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) viewHolder;
        // Binding requires this adapter to be a CountedAdapter, because the cast fails otherwise.
        SingleChoiceAdapter singleChoiceAdapter = (CountedAdapter) this;
        // Positions at or past the item count get null. Example: 2 items with a count of 4 leave
        // positions 2 and 3 blank.
        Object obj = position < singleChoiceAdapter.items.size() ? singleChoiceAdapter.items.get(position) : null;
        if (obj == null) {
            // The row is hidden but keeps its space.
            choiceViewHolder.radioButton.setVisibility(View.INVISIBLE);
            choiceViewHolder.titleView.setVisibility(View.INVISIBLE);
            // Clearing the listener and action stops a recycled holder from selecting the item of
            // its earlier binding.
            choiceViewHolder.rootLayout.setOnClickListener(null);
            choiceViewHolder.clickAction = null;
            return;
        }
        // Visibility is restored here, since a recycled holder may have been hidden by the blank
        // branch above.
        choiceViewHolder.radioButton.setVisibility(View.VISIBLE);
        choiceViewHolder.titleView.setVisibility(View.VISIBLE);
        TextView textView = choiceViewHolder.titleView;
        textView.setText(getLabel((T) obj));
        if (position == this.selectedPosition) {
            ImageView imageView = choiceViewHolder.radioButton;
            View view = choiceViewHolder.rootLayout;
            Context context = view.getContext();
            TypedValue typedValue = new TypedValue();
            // resolveAttribute with resolveRefs true gives the resource id of the drawable the
            // current theme assigns to this attribute.
            context.getTheme().resolveAttribute(R.attr.checkedItemDrawable, typedValue, true);
            imageView.setImageResource(typedValue.resourceId);
        } else {
            ImageView imageView2 = choiceViewHolder.radioButton;
            View view2 = choiceViewHolder.rootLayout;
            Context context2 = view2.getContext();
            TypedValue typedValue2 = new TypedValue();
            context2.getTheme().resolveAttribute(R.attr.uncheckedItemDrawable, typedValue2, true);
            imageView2.setImageResource(typedValue2.resourceId);
        }
        // Each bind creates a new action that captures this position, so a tap selects the row the
        // holder was last bound to.
        choiceViewHolder.clickAction = new SelectItemAction(this, position);
        choiceViewHolder.rootLayout.setOnClickListener(new ItemClickListener(choiceViewHolder));
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public Function0 clickAction;
        public ImageView radioButton;
        public View rootLayout;
        public TextView titleView;

        public ChoiceViewHolder(View view) {
            super(view);
            // The layout must contain android.R.id.text1, radio_button and root_layout. A missing
            // id leaves the matching field null, and binding then fails.
            View findViewById = view.findViewById(android.R.id.text1);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.radio_button);
            this.radioButton = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.root_layout);
            this.rootLayout = findViewById3;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated without a parent, so its layout params are set here: full width (-1
        // is MATCH_PARENT) and the single-choice item height in pixels.
        View inflate = View.inflate(viewGroup.getContext(), R.layout.item_single_choice, null);
        int dimensionOffset = App.getDimensionOffset(R.dimen.single_choice_item_height);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, dimensionOffset));
        return new ChoiceViewHolder(inflate);
    }

    /**
     * Stores the item and sets selectedPosition to the last index whose element equals it. If
     * nothing matches, selectedPosition keeps its old value. It neither refreshes rows nor calls
     * the listener. item must be non-null, because equals is called on it.
     */
    public void select(T item) {
        this.selected = item;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (item.equals(this.items.get(i))) {
                this.selectedPosition = i;
            }
        }
    }
}
