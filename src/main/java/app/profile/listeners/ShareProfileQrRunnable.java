/*
 * Opens the QR code sharing screen for the fragment's profile. It creates a GenerateQRCodeFragment
 * whose arguments carry the profile id under profile_id, then swaps it into the activity's
 * R.id.fragment container.
 */
package app.profile.listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.profiles.GenerateQRCodeFragment;
import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class ShareProfileQrRunnable implements Runnable {
    public final ProfileFragment fragment;

    public ShareProfileQrRunnable(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void run() {
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        String id = profileFragment.getProfile().getId();
        // A profile without an id throws here before any fragment is created.
        Intrinsics.checkNotNull(id);
        Intrinsics.checkNotNullParameter(id, "profileId");
        GenerateQRCodeFragment generateQRCodeFragment = new GenerateQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("profile_id", id);
        generateQRCodeFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = profileFragment.requireActivity().getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "requireActivity().supportFragmentManager");
        Intrinsics.checkNotNullParameter(supportFragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(generateQRCodeFragment, "fragment");
        Intrinsics.checkNotNullParameter("share_profile_fragment", "tag");
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
        // replace removes whatever fragment currently occupies the container, and the same tag
        // both names the fragment for lookup and labels the back stack entry.
        beginTransaction.replace(R.id.fragment, generateQRCodeFragment, "share_profile_fragment");
        // Adding to the back stack lets a back press undo the replace and bring the previous
        // screen back, which is what GenerateQRCodeCloseListener triggers.
        beginTransaction.addToBackStack("share_profile_fragment");
        // commit schedules the change rather than running it at once.
        beginTransaction.commit();
    }
}
