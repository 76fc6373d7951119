/*
 * Two abstract hooks take a SpinnerBase, and the default popup-opened and popup-closed methods
 * forward to dimContent and restoreContent.
 */
package app.listeners2;

import app.dorronia.listeners.spinner.SpinnerBase;

public interface EntrySelectionListener {

    void dimContent(SpinnerBase spinnerBase);

    void restoreContent(SpinnerBase spinnerBase);

    default void onPopupOpened(SpinnerBase spinnerBase) { dimContent(spinnerBase); }

    default void onPopupClosed(SpinnerBase spinnerBase) { restoreContent(spinnerBase); }
}
