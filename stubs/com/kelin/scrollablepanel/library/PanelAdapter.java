/*
 * Stand-in for the ScrollablePanel library (com.kelin.scrollablepanel), which no registry serves:
 * only the members the app overrides, under the names its TimelineAdapter uses.
 */
package com.kelin.scrollablepanel.library;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The content of a {@link ScrollablePanel}: a grid whose row 0 is the header row and whose
 * column 0 is the header column, so the cell (0, 0) is the corner.
 */
public abstract class PanelAdapter {

    /** Number of columns, the header column included. */
    public abstract int a();

    /** Colour of the vertical line drawn at the right edge of the given column. */
    public abstract int b(int column);

    /** View type of the cell at (row, column), handed to {@link #l}. */
    public abstract int c(int row, int column);

    /** Colour of the horizontal line drawn at the bottom edge of the given row. */
    public abstract int d(int row);

    /** Number of rows, the header row included. */
    public abstract int e();

    /** Width of a cell column in pixels; the horizontal scroll position counts in these. */
    public abstract int f();

    /** Width of the header column in pixels. */
    public abstract int g();

    /** Whether the line after the given column is drawn bold. */
    public abstract boolean h(int column);

    /** Whether the given column holds no content; its line is drawn faint. */
    public abstract boolean i(int column);

    /** Whether the given row holds no content; its line is drawn faint. */
    public abstract boolean j(int row);

    /** Binds the holder of the cell at (row, column). */
    public abstract void k(RecyclerView.ViewHolder holder, int row, int column);

    /** Creates a holder for cells of the given view type. */
    public abstract RecyclerView.ViewHolder l(ViewGroup parent, int viewType);
}
