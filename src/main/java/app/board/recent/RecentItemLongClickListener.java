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

import c.m.b.a0;

import app.model.u;

import g.h.b.Intrinsics;

import io.realm.RealmQuery;

import java.util.AbstractCollection;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.dialog.sync.SelectDefaultProfileDialog;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.dorronia.view.RecentItemView;

/**
 * A long press on a recent item either offers a quick sync with the default profile or leads the
 * user to choose or create one.
 */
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
        Intrinsics.e(imageView, "$item");
        Intrinsics.e(recentMenuController, "this$0");
        Context context = imageView.getContext();
        // A null id leaves the press unhandled, so the view treats it as an ordinary press.
        String profileId = e.i.a.a.c_2.S("preference_default_profile", null);
        boolean handled = false;
        if (profileId != null) {
            Intrinsics.e(profileId, "profileId");
            u realm = RealmProvider.getRealm();
            Intrinsics.e(profileId, "profileId");
            Intrinsics.e(realm, "realm");
            realm.b();
            RealmQuery realmQuery = new RealmQuery<>(realm, Profile.class);
            realmQuery.i("id", profileId);
            Profile profile = (Profile) realmQuery.l();
            // The stored id matches no profile, so the user has to pick an existing one or create
            // one before any sync.
            if (profile == null) {
                MainActivity mainActivity = AppExtensionsKt.getMainActivity(recentMenuController.menuSpinner);
                Intrinsics.c(mainActivity);
                Intrinsics.e(mainActivity, "mainActivity");
                // Any profile at all means the picker is offered; with none the user is sent to
                // settings.
                boolean hasProfiles = !((AbstractCollection) ProfileRepository.getProfiles(ProfileRepository.INSTANCE, null, 1)).isEmpty();
                a0 fragmentManager = mainActivity.P();
                Intrinsics.d(fragmentManager, "mainActivity.supportFragmentManager");
                if (hasProfiles) {
                    // The tag lookup keeps repeated long presses from stacking pickers; a dialog
                    // created while one is showing is simply dropped.
                    DialogFragment dialog = new SelectDefaultProfileDialog();
                    if (fragmentManager.J("select_default_profile_dialog") != null) {
                        handled = true;
                    }
                    // show the dialog only once
                    if (!handled) {
                        dialog.D1(fragmentManager, "select_default_profile_dialog");
                    }
                } else {
                    String message = mainActivity.getString(R.string.go_to_settings_to_create_profile);
                    Intrinsics.d(message, "mainActivity.getString(R…ttings_to_create_profile)");
                    // With no profiles to choose from, the alert's button leads to the settings
                    // screen.
                    AppExtensionsKt.showAlertDialog(mainActivity, R.string.no_profile_dialog_title, message, new PreferencesClickListener(mainActivity), R.string.string_settings);
                }
            } else {
                // The profile exists: ask for confirmation, with its name in the title, before
                // starting the sync; cancel has no listener.
                String name = profile.getName();
                c.b.c.i_2.a builder = new c.b.c.i_2.a(context);
                builder.a.d = context.getString(R.string.fast_sync_dialog_title, name);
                builder.g(R.string.sync, new SyncClickListener(profile, context));
                builder.c(R.string.cancel, null);
                builder.a().show();
            }
            // Every path that had a stored id consumes the press, including the ones that only
            // open a dialog.
            handled = true;
        }
        return handled;
    }
}
