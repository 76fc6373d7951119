package app.ui.toolbar.listeners;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.preview.api.PreviewActions;

import org.garvedor.opsa.ui.core.components.toolbar.ToolbarView;

/**
 * On click listener for command buttons in toolbar.
 */
public final class ToolbarButtonClickListener implements View.OnClickListener {
    /**
     * PreviewAction.
     */
    public final PreviewActions.PreviewAction callback;
    /**
     * Button to update when clicked.
     */
    public final LottieAnimationView button;
    /**
     * Toolbar instance.
     */
    public final ToolbarView toolbar;

    /**
     * Constructor.
     *
     * @param createCallback callback to perform on click
     * @param clickButton    button that is clicked
     * @param toolbarView    toolbar view
     */
    public ToolbarButtonClickListener(final PreviewActions.PreviewAction createCallback,
                                      final LottieAnimationView clickButton,
                                      final ToolbarView toolbarView) {
        this.callback = createCallback;
        this.button = clickButton;
        this.toolbar = toolbarView;
    }

    @Override
    public final void onClick(final View view) {
        // A visible toolbar button serves as both anchor and icon. Dropdown items instead pass
        // their row layout and icon separately.
        this.callback.bindView(this.button, this.button, this.toolbar.getOpsa$opsa_null_null_release());
    }
}
