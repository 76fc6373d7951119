/*
 * On click, records in Prefs that the terms were agreed, along with fixed update-date strings for
 * the terms and privacy texts. It then closes TermsActivity with result code 1.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.TermsActivity;

public final class AgreeTermsListener implements View.OnClickListener {
    public final TermsActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Prefs.putBoolean("terns_agreed_key", true);
        Prefs.putString("terms_update_date", "July 13, 2020");
        Prefs.putString("privacy_update_date", "July 13, 2020");
        // The result is set before finish so that the launching activity receives code 1 when this
        // one closes.
        activity.setResult(1);
        activity.finish();
    }

    public AgreeTermsListener(TermsActivity activity) {
        this.activity = activity;
    }
}
