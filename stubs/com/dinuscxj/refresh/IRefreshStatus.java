/*
 * Stand-in for the RecyclerRefreshLayout library (com.dinuscxj.refresh), which no registry
 * serves: only the members the app implements.
 */
package com.dinuscxj.refresh;

/**
 * Implemented by the view set with {@link RecyclerRefreshLayout#setRefreshView}; the layout tells
 * it how the pull goes.
 */
public interface IRefreshStatus {

    /** The pull is over and the view is back at its start. */
    void reset();

    /** The layout has entered the refreshing state. */
    void refreshing();

    /** The refreshing state ended; the view is about to return. */
    void refreshComplete();

    /** A pull is going on and is not yet far enough to refresh when released. */
    void pullToRefresh();

    /** The pull has reached the target offset: releasing now refreshes. */
    void releaseToRefresh();

    /**
     * The view moved to {@code pullDistance} pixels; {@code pullProgress} is that distance over
     * the target offset (1 at the target, more beyond it).
     */
    void pullProgress(float pullDistance, float pullProgress);
}
