package app.ui.datetime.callback;

import org.garvedor.opsa.ui.core.OpsaLayout;

/**
 * A fragment that hosts an OpsaLayout; StorageActivity forwards activity and permission results to it.
 */
public interface LayoutProvider {
    OpsaLayout getLayout();
}
