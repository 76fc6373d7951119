/*
 * Cancels a pending Saf request by telling the layout's stored callback false, if one is set, then
 * clearing both the callback and the path.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class SafCancelClick implements DialogInterface.OnClickListener {
    public final OpsaLayout opsaLayout;

    public SafCancelClick(OpsaLayout opsaLayout) {
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1<Boolean, Unit> callback = opsaLayout.getSafCallback$opsa_null_null_release();
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
        // Clearing comes after the invoke; a second cancel then finds null and invokes nothing.
        opsaLayout.setSafCallback$opsa_null_null_release(null);
        opsaLayout.setSafPath$opsa_null_null_release(null);
    }
}
