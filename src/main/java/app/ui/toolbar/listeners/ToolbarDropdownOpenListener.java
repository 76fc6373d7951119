/*
 * Builds and shows a popup menu for the toolbar's hidden command buttons. Each id in
 * hiddenButtonIds becomes one menu row, with thin dividers between rows and each row enabled
 * according to its action's availability. The popup is stored in toolbar.popupWindow:
 * ToolbarDropdownClickListener dismisses it through that field before running an action, and
 * ToolbarDismissListener clears the field and plays the dropdown icon animation backward.
 */
package app.ui.toolbar.listeners;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.bindings.IconTitleBinding;
import app.preview.api.PreviewActions;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.components.toolbar.ToolbarView;

import app.attrs.OpsaHelpers;

/**
 * On click listener for toolbar's dropdown opener.
 */
public final class ToolbarDropdownOpenListener implements View.OnClickListener {
    /**
     * Toolbar instance.
     */
    public final ToolbarView toolbar;

    /**
     * Cosntructor.
     *
     * @param toolbarView toolbarView instance
     */
    public ToolbarDropdownOpenListener(final ToolbarView toolbarView) {
        this.toolbar = toolbarView;
    }

    @Override
    public final void onClick(final View view) {
        // Reused by both loops; the second loop looks the action up again from each row's id.
        PreviewActions.PreviewAction action;
        final View dropDownView = LayoutInflater.from(this.toolbar.getContext())
                .inflate(R.layout.layout_dlg_toolbar_dropdown, null, false);
        final LinearLayoutCompat layout = dropDownView.findViewById(R.id.toolbarDropdownLayout);
        if (layout == null) {
            final String resourceName = dropDownView.getResources().getResourceName(R.id.toolbarDropdownLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the layout's root to be a ScrollView; it becomes the popup's content.
        final ScrollView scroll = (ScrollView) dropDownView;
        // The order of hiddenButtonIds sets the menu order.
        for (final int buttonId : this.toolbar.hiddenButtonIds) {
            action = this.toolbar.findCommandButton(buttonId);
            // A divider goes before each id that differs from the first. For ids 5, 7, 9 the
            // children are row 5, divider, row 7, divider, row 9, so the rows sit at indices 0, 2
            // and 4.
            if (buttonId != ((Number) kotlin.collections.CollectionsKt.first(this.toolbar.hiddenButtonIds)).intValue()) {
                layout.addView(new View(this.toolbar.getContext()),
                        new RelativeLayout.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                this.toolbar
                                        .getResources()
                                        .getDimensionPixelOffset(R.dimen.opsa_border_width)));
            }
            final IconTitleBinding dropdownItemBinding =
                    IconTitleBinding.bind(LayoutInflater.from(this.toolbar.getContext())
                            .inflate(R.layout.item_toolbar_dropdown, null, false));
            final RelativeLayout menuItem = dropdownItemBinding.rootView;
            // Giving the row the command's id lets the second loop find its action again and tell
            // rows from dividers, which keep NO_ID.
            menuItem.setId(buttonId);
            action.bindIcon(dropdownItemBinding.iconView,
                    this.toolbar.getOpsa$opsa_null_null_release());
            dropdownItemBinding.titleView.setText(
                    action.getTitle(this.toolbar.getOpsa$opsa_null_null_release()));
            // The listener sits on the inner item view, not on the row root that carries the id
            // and tooltip.
            dropdownItemBinding.itemView.setOnClickListener(
                    new ToolbarDropdownClickListener(this.toolbar,
                            action,
                            menuItem,
                            dropdownItemBinding));
            androidx.appcompat.widget.TooltipCompat.setTooltipText(menuItem, dropdownItemBinding.titleView.getText());
            layout.addView(menuItem,
                    new RelativeLayout.LayoutParams(this.toolbar
                            .getResources().getDimensionPixelSize(R.dimen.opsa_toolbar_dropdown_width),
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Menu items sit at even positions, with dividers between them.
        for (int index = 0; index < layout.getChildCount(); index += 2) {
            final View button = layout.getChildAt(index);
            if (button.getId() != View.NO_ID) {
                action = this.toolbar.findCommandButton(button.getId());
                OpsaHelpers.setEnabledWithAlpha(button,
                        action.isAvailable(this.toolbar.getOpsa$opsa_null_null_release()));
                // Enabling or disabling the root does not reach its children, so the clickable
                // inner view is given the same state. Without this, a disabled row would still run
                // its action.
                IconTitleBinding.bind(button).itemView.setEnabled(button.isEnabled());
            }
        }
        final PopupWindow dp = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dp.setOnDismissListener(new ToolbarDismissListener(this.toolbar));
        // Lets the popup receive touches outside its own window.
        dp.setOutsideTouchable(true);
        dp.setElevation(this.toolbar.getResources().getDimensionPixelSize(R.dimen.opsa_padding_2s));
        // Stored before showing so that a menu click or a dismissal can reach this popup.
        this.toolbar.popupWindow = dp;
        // Anchored under the clicked view with no offset, aligned to its start edge.
        dp.showAsDropDown(view, 0, 0, Gravity.BOTTOM | Gravity.START);
        this.toolbar.binding.dropdownIcon.pauseAnimation();
        // Pausing, setting the speed to 1 and resuming plays the icon forward from its current
        // frame. On dismiss, a speed of -1 plays it back from wherever it stopped.
        this.toolbar.binding.dropdownIcon.setSpeed(1);
        this.toolbar.binding.dropdownIcon.resumeAnimation();
    }
}
