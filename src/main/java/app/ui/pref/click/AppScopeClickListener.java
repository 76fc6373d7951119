/*
 * Opens the per-application settings screen when an app row is clicked. The listener keeps the
 * apps fragment and an application id, and on click puts a MainFragment in App scope for that id
 * into the preferences container.
 */
package app.ui.pref.click;

import android.view.View;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.frag.AppsFragment;
import org.garvedor.opsa.ui.pref.frag.MainFragment;

/**
 * Click listener for applications.
 */
public final class AppScopeClickListener implements View.OnClickListener {
    /**
     * {@linkplain AppsFragment} object.
     */
    public final AppsFragment fragment;
    /**
     * Application id.
     */
    public final String appId;

    /**
     * Constructor.
     *
     * @param frag AppsFragment object
     * @param pkg  application id
     */
    public AppScopeClickListener(final AppsFragment frag,
                                 final String pkg) {
        this.fragment = frag;
        this.appId = pkg;
    }

    @Override
    public final void onClick(final View v) {
        final androidx.fragment.app.FragmentManager manager = this.fragment.getPrefActivity().getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // Replace rather than add, so the new settings fragment is the only one in the container.
        transaction.replace(R.id.container_preferences,
                MainFragment.Companion.newInstance(PrefScope.App, this.appId, null,
                        false), null);
        // Recording the transaction lets Back pop it and restore the fragment it replaced.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
