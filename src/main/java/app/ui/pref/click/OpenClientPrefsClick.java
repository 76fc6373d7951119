/*
 * Click handler that opens a new MainFragment in the preferences container for the Client scope,
 * recording the swap on the back stack so Back returns to the previous screen.
 */
package app.ui.pref.click;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag._BaseFratment;

public final class OpenClientPrefsClick implements View.OnClickListener {
  public final HomeFragment fragment;

  @Override
  public final void onClick(View view) {
    _BaseFratment fragment = this.fragment;
    FragmentManager fragmentManager = fragment.getPrefActivity().getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    PrefScope scope = PrefScope.Client;
    Fragment mainFragment = new MainFragment();
    Bundle bundle = new Bundle();
    // Arguments for MainFragment: is_effective false, scope as the enum constant's name string,
    // and appId and userId present under their keys but null.
    bundle.putBoolean("is_effective", false);
    bundle.putString("scope", scope.name());
    bundle.putString("appId", null);
    bundle.putString("userId", null);
    // The arguments are attached before the transaction adds the fragment, so they are in place
    // when it is created.
    mainFragment.setArguments(bundle);
    transaction.replace(R.id.container_preferences, mainFragment, null);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  public OpenClientPrefsClick(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
