package app.listeners2;

import app.dorronia.listeners.spinner.SpinnerBase;

/**
 * Notified when a spinner entry is selected and again when deselected.
 */
public interface EntrySelectionListener {

    void onItemSelected(SpinnerBase spinnerBase);

    void onItemDeselected(SpinnerBase spinnerBase);
}
