/*
 * Dialog button handler that closes CardFormActivity whichever button triggered it. It does not
 * read the dialog or the button index.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.CardFormActivity;

public final class FinishCardFormListener implements DialogInterface.OnClickListener {
    public final CardFormActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity tmp = activity;
        CardFormActivity.IntentFactory spf = CardFormActivity.Companion;

        Intrinsics.checkNotNullParameter(tmp, "this$0");
        // Finishing the activity ends the whole card form screen. No result is set before closing.
        tmp.finish();
    }

    public FinishCardFormListener(CardFormActivity activity) {
        this.activity = activity;
    }

}
