/*
 * Dialog button listener that ignores which button was pressed and always asks the held
 * HomeFragment to show its main fragment, passing false.
 */
package app.ui.pref.click;

import android.content.DialogInterface;

import org.garvedor.opsa.ui.pref.frag.HomeFragment;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
  public final HomeFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomeFragment fragment = this.fragment;
    fragment.showMainFragment(false);
  }

  public DismissDialogClick(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
