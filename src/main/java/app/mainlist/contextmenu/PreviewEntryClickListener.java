/*
 * Click handler that closes the context menu and tags the menu binding's emptyRView with the
 * clicked entry. It then passes that view to the PreviewAction callback's bindView together with
 * the list's opsa object. All four parts are fixed at construction.
 */
package app.mainlist.contextmenu;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.attrs.OpsaHelpers;
import app.bindings.ContextMenuBinding;
import app.preview.api.PreviewActions.PreviewAction;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class PreviewEntryClickListener implements View.OnClickListener {

    public final MainlistView mainlistView;

    public final ContextMenuBinding binding;

    public final Entry entry;

    public final PreviewAction callback;

    public PreviewEntryClickListener(MainlistView mainlistView, ContextMenuBinding binding,
                                     Entry entry, PreviewAction callback) {

        this.mainlistView = mainlistView;
        this.binding = binding;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        MainlistView mainlistView = this.mainlistView;
        ContextMenuBinding binding = this.binding;
        Entry entry = this.entry;
        PreviewAction callback = this.callback;
        OpsaHelpers.dismissContextMenu(mainlistView);
        // The tag is set before bindView runs, so the entry is already attached to the view the
        // callback receives.
        binding.emptyRView.setTag(entry);
        AppCompatImageView appCompatImageView = binding.emptyRView;
        AppCompatImageView appCompatImageView2 = binding.emptyRView;
        // The same emptyRView goes in as both of the first two arguments.
        callback.bindView(appCompatImageView, appCompatImageView2, mainlistView.getOpsa$opsa_null_null_release());
    }
}
