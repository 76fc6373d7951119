package app.ui.pref.click;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import c.m.b.a;
import c.m.b.a0;
import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;
import org.garvedor.opsa.ui.pref.frag.MainFragment;

/**
 * Opens a MainFragment for the BuiltIn scope in the preferences container.
 */
public final class OpenBuiltInScopeListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public OpenBuiltInScopeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        a0 fragmentManager = homeFragment.A1().P();
        a transaction = new a(fragmentManager);
        PrefScope scope = PrefScope.BuiltIn;
        Fragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        // The argument keys carry a fixed set: is_effective false, the scope by enum name, and
        // appId and userId as explicit nulls.
        bundle.putBoolean("is_effective", false);
        // Stored by name(), so it has to be read back by enum name.
        bundle.putString("scope", scope.name());
        bundle.putString("appId", null);
        bundle.putString("userId", null);
        fragment.n1(bundle);
        transaction.h(R.id.container_preferences, fragment, null);
        transaction.c(null);
        transaction.d();
    }
}
