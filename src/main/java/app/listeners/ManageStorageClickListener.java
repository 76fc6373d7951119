/*
 * Dialog button handler that sends the user to system settings to grant storage access, choosing
 * the settings screen by Android version.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class ManageStorageClickListener implements DialogInterface.OnClickListener {
    public final StorageActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StorageActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // API 30+ has a dedicated all-files-access settings screen
        if (Build.VERSION.SDK_INT >= 30) {
            Intent settingsIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            // stringPlus builds "package:" followed by this app's package name, so the settings
            // screen opens for this app.
            settingsIntent.setData(Uri.parse(Intrinsics.stringPlus("package:", activity.getPackageName())));
            // Request code 9996 lets StorageActivity's onActivityResult recognise the return from
            // this screen.
            activity.startActivityForResult(settingsIntent, 9996);
        } else {
            Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Older releases get the app details page, built with the same package URI through
            // fromParts. It is started without a result, so no onActivityResult callback follows
            // on this path.
            Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
            settingsIntent.setData(packageUri);
            activity.startActivity(settingsIntent);
        }
    }

    public ManageStorageClickListener(StorageActivity activity) {
        this.activity = activity;
    }
}
