/*
 * Holds a RecyclerRefreshLayout and a ProgressBar together and implements that layout's refresh
 * listener interface. Both views are fixed at construction and exposed as public final fields.
 */
package app.util;

import android.widget.ProgressBar;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

public final class RefreshProgressHolder implements RecyclerRefreshLayout.OnRefreshListener {

              public final RecyclerRefreshLayout refreshLayout;

              public final ProgressBar progressBar;

                public RefreshProgressHolder(RecyclerRefreshLayout recyclerRefreshLayout, ProgressBar progressBar) {
                    this.refreshLayout = recyclerRefreshLayout;
                    this.progressBar = progressBar;
                }
}
