/*
 * Delays a call to validateEntry on a BaseBoardRelatedPreferenceFragment so it can run as a
 * Runnable, and keeps the fragment until then.
 */
package app.settings.entries;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;

public final class FragmentRefreshRunnable implements Runnable{

    public final BaseBoardRelatedPreferenceFragment fragment;

    @Override
    public final void run() {
        BaseBoardRelatedPreferenceFragment fragment = this.fragment;
        fragment.validateEntry();
    }

    public FragmentRefreshRunnable(BaseBoardRelatedPreferenceFragment fragment) {

        this.fragment = fragment;
    }
}
