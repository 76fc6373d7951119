/*
 * Opens the selected preference scope when OpsaHelpers.hasStoragePermission reports access, and
 * otherwise starts a request for it. Each click first sets the fragment's nextScope to Override,
 * whichever path is taken. On API 30 and above it opens the system all-files-access settings
 * screen for this package, and on API 23 to 29 it requests WRITE_EXTERNAL_STORAGE. Below API 23,
 * or when access is already held, it opens the scope directly.
 */
package app.ui.pref.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import org.garvedor.opsa.OpsaLib;
import org.garvedor.opsa.model.PrefScope;
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView;
import org.garvedor.opsa.ui.pref.frag.HomeFragment;

import app.attrs.OpsaHelpers;

public final class ManageStorageAccessListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public final PrefGeneralItemView prefItemView;

    public ManageStorageAccessListener(HomeFragment homeFragment, PrefGeneralItemView prefGeneralItemView) {
        this.homeFragment = homeFragment;
        this.prefItemView = prefGeneralItemView;
    }

    @Override
    public final void onClick(View view) {
        homeFragment.nextScope = PrefScope.Override;
        Context context = prefItemView.getContext();
        if (!OpsaHelpers.hasStoragePermission(context)) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 23) {
                // Android 11+ needs all-files access, older versions the storage permission
                if (sdk >= 30) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.setData(Uri.parse("package:" + OpsaLib.getAppContext().getPackageName()));
                    // The request codes 9996 and 9999 are what the fragment's result callbacks
                    // receive back, telling these two requests apart.
                    homeFragment.startActivityForResult(intent, 9996);
                    return;
                }
                homeFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9999);
                return;
            }
        }
        homeFragment.openSelectedScope(false);
    }
}
