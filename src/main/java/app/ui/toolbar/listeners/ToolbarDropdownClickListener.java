package app.ui.toolbar.listeners;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.bindings.IconTitleBinding;
import app.preview.api.PreviewActions;

import org.garvedor.opsa.ui.core.components.toolbar.ToolbarView;

/**
 * On click listener for each menu item in dropdown menu.
 */
public final class ToolbarDropdownClickListener implements View.OnClickListener {
    /**
     * PreviewAction to perform on menu item click.
     */
    public final PreviewActions.PreviewAction callback;
    /**
     * Toolbar instance.
     */
    public final ToolbarView toolbar;
    /**
     * Menu item layout.
     */
    public final RelativeLayout anchorLayout;
    /**
     * Menu item's binding.
     */
    public final IconTitleBinding itemBinding;

    /**
     * Constructor.
     *
     * @param toolbarView toolbarView view to use
     * @param cb          callback to perform on item click
     * @param menuItem    menu item's layout
     * @param menuBinding menu item's binding
     */
    public ToolbarDropdownClickListener(final ToolbarView toolbarView,
                                        final PreviewActions.PreviewAction cb,
                                        final RelativeLayout menuItem,
                                        final IconTitleBinding menuBinding) {
        this.toolbar = toolbarView;
        this.callback = cb;
        this.anchorLayout = menuItem;
        this.itemBinding = menuBinding;
    }

    @Override
    public final void onClick(final View view) {
        // The popup is null when no dropdown is open. Dismissing it fires ToolbarDismissListener,
        // which reverses the icon animation and clears toolbar.popupWindow.
        final PopupWindow popupWindow = this.toolbar.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The dropdown row layout is passed as the anchor and its icon separately. The action is
        // therefore bound to the menu row, not to a toolbar button.
        this.callback.bindView(this.anchorLayout,
                              this.itemBinding.iconView,
                              this.toolbar.getOpsa$opsa_null_null_release());
    }
}
