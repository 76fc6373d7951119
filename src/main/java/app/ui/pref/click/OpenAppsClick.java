/*
 * Click handler that replaces whatever fragment fills the preferences container with a new
 * AppsFragment.
 */
package app.ui.pref.click;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.pref.frag.AppsFragment;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;
import org.garvedor.opsa.ui.pref.frag._BaseFratment;

public final class OpenAppsClick implements View.OnClickListener {
  public final HomeFragment fragment;

  @Override
  public final void onClick(View view) {
    _BaseFratment fragment = this.fragment;
    FragmentManager fragmentManager = fragment.getPrefActivity().getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.container_preferences, new AppsFragment(), null);
    // Recording the transaction on the back stack lets Back undo the replace and restore the
    // previous fragment; commit only schedules it, so the swap happens after onClick returns.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  public OpenAppsClick(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
