/*
 * Closes the QR code screen on a dialog click by sending a back press to the fragment's host
 * activity, whatever button was pressed.
 */
package app.profile.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.GenerateQRCodeFragment;

public final class GenerateQRCodeCloseListener implements DialogInterface.OnClickListener {
    public final GenerateQRCodeFragment fragment;

    public GenerateQRCodeCloseListener(GenerateQRCodeFragment generateQRCodeFragment) {
        this.fragment = generateQRCodeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GenerateQRCodeFragment generateQRCodeFragment = this.fragment;
        int i2 = GenerateQRCodeFragment.defaultFlags;
        Intrinsics.checkNotNullParameter(generateQRCodeFragment, "this$0");
        // requireActivity throws if the fragment is no longer attached, so this must run while the
        // fragment still has its activity.
        generateQRCodeFragment.requireActivity().onBackPressed();
    }
}
