package app.ui.toolbar.listeners;

import android.widget.PopupWindow;

import org.garvedor.opsa.ui.core.components.toolbar.ToolbarView;

/**
 * Listener for events when dropdown menu is dismissed.
 */
public final class ToolbarDismissListener implements PopupWindow.OnDismissListener {
    /**
     * ToolbarView instance.
     */
    public final ToolbarView toolbar;

    /**
     * Constructor.
     *
     * @param toolbarView toolbarView view to use
     */
    public ToolbarDismissListener(final ToolbarView toolbarView) {
        this.toolbar = toolbarView;
    }

    @Override
    public final void onDismiss() {
        // This is the same call sequence as when the dropdown opens, but with speed -1 instead of
        // 1.
        this.toolbar.binding.dropdownIcon.pauseAnimation();
        this.toolbar.binding.dropdownIcon.setSpeed(-1);
        this.toolbar.binding.dropdownIcon.resumeAnimation();
        // Cleared so that a later item click finds no popup to dismiss.
        this.toolbar.popupWindow = null;
    }
}
