/*
 * Long press on a recent item starts a quick sync with the default profile saved in preferences.
 * If no default id is saved, the press is not consumed. If an id is saved but Realm has no Profile
 * with it, the user is asked to pick a default profile when any profiles exist, or pointed to
 * settings when none do. Otherwise a confirmation dialog titled with the profile name is shown,
 * and its Sync button runs SyncClickListener for that profile.
 */
package app.board.recent;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.board.sync.RealmProvider;
import app.listeners.AppExtensionsKt;
import app.board.profile.Profile;
import app.repository.ProfileRepository;
import app.ui.listeners.PreferencesClickListener;

import androidx.fragment.app.FragmentManager;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmQuery;

import java.util.AbstractCollection;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.dialog.sync.SelectDefaultProfileDialog;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.dorronia.view.RecentItemView;

public final class RecentItemLongClickListener implements View.OnLongClickListener {
    public final RecentItemView item;
    public final RecentMenuController owner;

    public RecentItemLongClickListener(RecentItemView recentItemView, RecentMenuController recentMenuController) {
        this.item = recentItemView;
        this.owner = recentMenuController;
    }

    @Override
    public final boolean onLongClick(View view) {
        ImageView imageView = this.item;
        RecentMenuController recentMenuController = this.owner;
        Intrinsics.checkNotNullParameter(imageView, "$item");
        Intrinsics.checkNotNullParameter(recentMenuController, "this$0");
        Context context = imageView.getContext();
        // A null preference means no default profile id is stored; handled then stays false, so
        // onLongClick returns false and the long click is left unconsumed.
        String profileId = com.pixplicity.easyprefs.library.Prefs.getString("preference_default_profile", null);
        boolean handled = false;
        if (profileId != null) {
            Intrinsics.checkNotNullParameter(profileId, "profileId");
            Realm realm = RealmProvider.getRealm();
            Intrinsics.checkNotNullParameter(profileId, "profileId");
            Intrinsics.checkNotNullParameter(realm, "realm");
            // Looks the profile up by its id field; findFirst returns null when no row matches.
            RealmQuery realmQuery = realm.where(Profile.class);
            realmQuery.equalTo("id", profileId);
            Profile profile = (Profile) realmQuery.findFirst();
            if (profile == null) {
                // The main activity is reached from the menu spinner, and checkNotNull throws if
                // none is found.
                MainActivity mainActivity = AppExtensionsKt.getMainActivity(recentMenuController.menuSpinner);
                Intrinsics.checkNotNull(mainActivity);
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                boolean hasProfiles = !((AbstractCollection) ProfileRepository.INSTANCE.getProfiles()).isEmpty();
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "mainActivity.supportFragmentManager");
                if (hasProfiles) {
                    DialogFragment dialog = new SelectDefaultProfileDialog();
                    // The tag check stops repeated long presses from adding a second selection
                    // dialog while one is already in the fragment manager; the new dialog object
                    // is then just dropped.
                    if (fragmentManager.findFragmentByTag("select_default_profile_dialog") != null) {
                        handled = true;
                    }
                    // show the dialog only once
                    if (!handled) {
                        dialog.show(fragmentManager, "select_default_profile_dialog");
                    }
                } else {
                    String message = mainActivity.getString(R.string.go_to_settings_to_create_profile);
                    Intrinsics.checkNotNullExpressionValue(message, "mainActivity.getString(R…ttings_to_create_profile)");
                    // With no profiles there is nothing to select, so the alert's button, labelled
                    // with the settings string, goes through PreferencesClickListener.
                    AppExtensionsKt.showAlertDialog(mainActivity, R.string.no_profile_dialog_title, message, new PreferencesClickListener(mainActivity), R.string.string_settings);
                }
            } else {
                String name = profile.getName();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                // The negative button has no listener, so Cancel only closes the dialog.
                builder.setTitle(context.getString(R.string.fast_sync_dialog_title, name));
                builder.setPositiveButton(R.string.sync, new SyncClickListener(profile, context));
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
            // Every path with a stored id consumes the long click, whichever dialog was shown.
            handled = true;
        }
        return handled;
    }
}
