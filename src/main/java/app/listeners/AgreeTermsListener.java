package app.listeners;

import android.app.Activity;
import android.view.View;

import e.i.a.a.c_2;

import g.h.b.Intrinsics;

import org.garvedor.dorronia.activities.TermsActivity;

public final class AgreeTermsListener implements View.OnClickListener {
    public final TermsActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;

        Intrinsics.e(activity, "this$0");
        // The stored keys are written before setResult and finish. The caller then receives result
        // code 1.
        c_2.l0("terns_agreed_key", true);
        c_2.o0("terms_update_date", "July 13, 2020");
        c_2.o0("privacy_update_date", "July 13, 2020");
        activity.setResult(1);
        activity.finish();
    }

    public AgreeTermsListener(TermsActivity activity) {
        this.activity = activity;
    }
}
