/*
 * On a click, replaces the preferences container with a new MainFragment for the BuiltIn scope,
 * and adds the change to the back stack so Back restores the previous fragment.
 */
package app.ui.pref.click;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;
import org.garvedor.opsa.ui.pref.frag.MainFragment;

public final class OpenBuiltInScopeListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public OpenBuiltInScopeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // The activity's fragment manager is used, so the transaction acts on the activity's
        // container_preferences view; requireActivity throws if the fragment is not attached.
        FragmentManager fragmentManager = homeFragment.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PrefScope scope = PrefScope.BuiltIn;
        Fragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        // The scope is passed by its enum name, and appId and userId are set explicitly to null.
        bundle.putBoolean("is_effective", false);
        bundle.putString("scope", scope.name());
        bundle.putString("appId", null);
        bundle.putString("userId", null);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container_preferences, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
