/*
 * Closes the screen that hosts a BaseBoardRelatedPreferenceFragment when a dialog button is
 * clicked, by finishing the fragment's activity.
 */
package app.settings.entries;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;

public final class BoardFragmentFinishListener implements DialogInterface.OnClickListener {

    public final BaseBoardRelatedPreferenceFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Fragment fragment = this.fragment;
        // requireActivity throws IllegalStateException if the fragment is detached when the click
        // arrives.
        fragment.requireActivity().finish();
    }

    public BoardFragmentFinishListener(BaseBoardRelatedPreferenceFragment fragment) {
        this.fragment = fragment;
    }
}
