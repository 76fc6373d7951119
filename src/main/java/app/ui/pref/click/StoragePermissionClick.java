/*
 * Click handler that first sets the fragment's nextScope to Default. If storage access is already
 * held, or the platform is below API 23, it shows the main fragment straight away; otherwise it
 * sends the user to grant storage access.
 */
package app.ui.pref.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import app.attrs.OpsaHelpers;
import org.garvedor.opsa.OpsaLib;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;

public final class StoragePermissionClick implements View.OnClickListener {
  public final HomeFragment fragment;
  public final PrefGeneralItemView itemView;

  @Override
  public final void onClick(View view) {
    HomeFragment fragment = this.fragment;
    RelativeLayout itemView = this.itemView;
    // Set before branching, so it holds on every path, including the two that return early to wait
    // for a permission result.
    fragment.nextScope = PrefScope.Default;
    Context context = itemView.getContext();
    if (!OpsaHelpers.hasStoragePermission(context)) {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 23) {
        if (sdkInt >= 30) {
          // Android 11+ needs the "all files access" settings screen
          Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
          OpsaLib opsaLib = OpsaLib.INSTANCE;
          intent.setData(Uri.parse("package:" + OpsaLib.getContext().getPackageName()));
          // The outcome of this screen returns to the fragment's onActivityResult under request
          // code 9996; the grant from requestPermissions below arrives in
          // onRequestPermissionsResult under 9999.
          fragment.startActivityForResult(intent, 9996);
          return;
        }
        fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9999);
        return;
      }
    }
    fragment.showMainFragment(false);
  }

  public StoragePermissionClick(HomeFragment fragment, PrefGeneralItemView itemView) {
    this.fragment = fragment;
    this.itemView = itemView;
  }
}
