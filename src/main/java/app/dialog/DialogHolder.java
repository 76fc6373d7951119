package app.dialog;

/**
 * Only stores the dialog it is built with and declares no methods itself.
 */
public final class DialogHolder implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    public final DateTimeDialog dialog;

    public DialogHolder(DateTimeDialog dialog) {
        this.dialog = dialog;
    }
}
