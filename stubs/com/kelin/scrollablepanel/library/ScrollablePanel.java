/*
 * Stand-in for the ScrollablePanel library (com.kelin.scrollablepanel), which no registry serves:
 * only the members the app calls, under the names its timeline listeners use.
 */
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid scrolling both ways: the header row (corner plus a horizontal list of column headers)
 * stays on top, and below it a vertical list of rows, each a row header plus a horizontal list of
 * cells. All horizontal lists follow one shared horizontal scroll amount, so columns stay aligned.
 * Column and row lines are drawn over the cells in the adapter's colours.
 */
public class ScrollablePanel extends LinearLayout {

    /** A horizontal scroll position: the first visible cell column and its left edge. */
    public static class ScrollPosition {
        /** Index of the first visible cell column (0 is the first column after the header). */
        public final int position;
        /** Left edge of that column relative to the cell area, 0 or negative. */
        public final int offset;

        public ScrollPosition(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }
    }

    private PanelAdapter panelAdapter;
    private final LinearLayout headerRow;
    private final FrameLayout cornerView;
    private final RecyclerView headerList;
    private final RecyclerView rowList;
    private final RecyclerView.RecycledViewPool cellPool = new RecyclerView.RecycledViewPool();
    private CellAdapter headerAdapter;
    private RowAdapter rowAdapter;
    private RecyclerView.ViewHolder cornerHolder;
    private int cornerType;

    /** Pixels the cell columns are scrolled to the left, shared by every horizontal list. */
    private int scrollX;
    private boolean syncing;
    private final RecyclerView.OnScrollListener horizontalSync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (syncing || dx == 0) {
                return;
            }
            scrollX += dx;
            syncing = true;
            if (recyclerView != headerList) {
                headerList.scrollBy(dx, 0);
            }
            for (int i = 0; i < rowList.getChildCount(); i++) {
                RowHolder row = (RowHolder) rowList.getChildViewHolder(rowList.getChildAt(i));
                if (row.cells != recyclerView) {
                    row.cells.scrollBy(dx, 0);
                }
            }
            syncing = false;
            invalidate();
        }
    };

    private final Paint linePaint = new Paint();
    private final int lineWidth;
    private final GestureDetector longPressDetector;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        lineWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));

        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        cornerView = new FrameLayout(context);
        headerRow.addView(cornerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerList = newHorizontalList(context);
        headerRow.addView(headerList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rowList = new RecyclerView(context);
        rowList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rowList.setItemAnimator(null);
        rowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
        addView(rowList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // A long press on the panel's free space (not on a row or header) goes to the panel's own
        // long click listener; rows and cells handle their own presses.
        longPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (isLongClickable() && !isOverContent(e.getX(), e.getY())) {
                    performLongClick();
                }
            }
        });
    }

    private RecyclerView newHorizontalList(Context context) {
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        list.setLayoutManager(layoutManager);
        list.setRecycledViewPool(cellPool);
        list.setItemAnimator(null);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.addOnScrollListener(horizontalSync);
        return list;
    }

    public void setPanelAdapter(PanelAdapter adapter) {
        panelAdapter = adapter;
        headerAdapter = new CellAdapter(0);
        headerList.setAdapter(headerAdapter);
        rowAdapter = new RowAdapter();
        rowList.setAdapter(rowAdapter);
        scrollX = 0;
        bindCorner();
        invalidate();
    }

    /** Reloads everything (row and column counts may have changed), keeping the scroll position. */
    public void notifyDataSetChanged() {
        if (panelAdapter == null) {
            return;
        }
        clampScrollX();
        bindCorner();
        headerAdapter.notifyDataSetChanged();
        applyScrollX(headerList);
        rowAdapter.notifyDataSetChanged();
        invalidate();
    }

    /** Binds every cell again in place (sizes or colours changed, counts did not). */
    public void b() {
        if (panelAdapter == null) {
            return;
        }
        bindCorner();
        headerAdapter.notifyItemRangeChanged(0, headerAdapter.getItemCount());
        rowAdapter.notifyItemRangeChanged(0, rowAdapter.getItemCount());
        invalidate();
    }

    /** Scrolls the cell columns so that column {@code position} starts {@code offset} pixels into the cell area. */
    public void c(int position, int offset) {
        if (panelAdapter == null) {
            return;
        }
        scrollX = position * panelAdapter.f() - offset;
        clampScrollX();
        applyScrollX(headerList);
        for (int i = 0; i < rowList.getChildCount(); i++) {
            applyScrollX(((RowHolder) rowList.getChildViewHolder(rowList.getChildAt(i))).cells);
        }
        invalidate();
    }

    /** Scrolls the rows so that row {@code position} starts {@code offset} pixels below the header row. */
    public void d(int position, int offset) {
        ((LinearLayoutManager) rowList.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    public ScrollPosition getHorizontalScrollPosition() {
        int width = panelAdapter == null ? 0 : panelAdapter.f();
        if (width <= 0) {
            return new ScrollPosition(0, 0);
        }
        return new ScrollPosition(scrollX / width, -(scrollX % width));
    }

    private void clampScrollX() {
        int columns = panelAdapter.a() - 1;
        int viewport = headerList.getWidth() - headerList.getPaddingLeft() - headerList.getPaddingRight();
        if (viewport > 0) {
            scrollX = Math.min(scrollX, columns * panelAdapter.f() - viewport);
        }
        scrollX = Math.max(scrollX, 0);
    }

    private void applyScrollX(RecyclerView list) {
        int width = panelAdapter.f();
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        if (width > 0) {
            layoutManager.scrollToPositionWithOffset(scrollX / width, -(scrollX % width));
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void bindCorner() {
        int type = panelAdapter.c(0, 0);
        if (cornerHolder == null || cornerType != type) {
            cornerView.removeAllViews();
            cornerHolder = panelAdapter.l(cornerView, type);
            cornerType = type;
            cornerView.addView(cornerHolder.itemView);
        }
        panelAdapter.k(cornerHolder, 0, 0);
        cornerView.getLayoutParams().width = panelAdapter.g();
        cornerView.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (panelAdapter != null) {
            // The lists fill the end gap themselves; keep the shared amount in step with them.
            clampScrollX();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        longPressDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOverContent(float x, float y) {
        if (y < headerRow.getBottom()) {
            return true;
        }
        return rowList.findChildViewUnder(x - rowList.getLeft(), y - rowList.getTop()) != null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (panelAdapter == null) {
            return;
        }
        int cellsLeft = headerRow.getLeft() + headerList.getLeft();
        int rowsTop = rowList.getTop();
        int rowsBottom = rowsTop;
        for (int i = 0; i < rowList.getChildCount(); i++) {
            rowsBottom = Math.max(rowsBottom, rowsTop + rowList.getChildAt(i).getBottom());
        }
        rowsBottom = Math.min(rowsBottom, rowList.getBottom());

        canvas.save();
        canvas.clipRect(0, rowsTop, getWidth(), rowList.getBottom());
        // Row lines across the whole width, at the bottom of each visible row.
        for (int i = 0; i < rowList.getChildCount(); i++) {
            View child = rowList.getChildAt(i);
            int position = rowList.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int row = position + 1;
            setLine(panelAdapter.d(row), panelAdapter.j(row), lineWidth);
            float y = rowsTop + child.getBottom() + child.getTranslationY() - lineWidth / 2f;
            canvas.drawLine(rowList.getLeft(), y, rowList.getRight(), y, linePaint);
        }
        canvas.restore();

        canvas.save();
        canvas.clipRect(cellsLeft, rowsTop, getWidth(), rowList.getBottom());
        // Column lines down the rows, at the right edge of each visible column.
        for (int i = 0; i < headerList.getChildCount(); i++) {
            View child = headerList.getChildAt(i);
            int position = headerList.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int column = position + 1;
            int width = panelAdapter.h(column) ? lineWidth * 2 : lineWidth;
            setLine(panelAdapter.b(column), panelAdapter.i(column), width);
            float x = cellsLeft + child.getRight() + child.getTranslationX() - width / 2f;
            canvas.drawLine(x, rowsTop, x, rowsBottom, linePaint);
        }
        canvas.restore();
    }

    private void setLine(int color, boolean faint, int width) {
        linePaint.setColor(color);
        if (faint) {
            linePaint.setAlpha(linePaint.getAlpha() / 3);
        }
        linePaint.setStrokeWidth(width);
    }

    /** The cells of one row (row 0: the column headers), column 0 left out. */
    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int row;

        CellAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemCount() {
            return Math.max(panelAdapter.a() - 1, 0);
        }

        @Override
        public int getItemViewType(int position) {
            return panelAdapter.c(row, position + 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            cellPool.setMaxRecycledViews(viewType, 64);
            return panelAdapter.l(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            panelAdapter.k(holder, row, position + 1);
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        final FrameLayout headerView;
        final RecyclerView cells;
        final CellAdapter cellAdapter = new CellAdapter(1);
        RecyclerView.ViewHolder headerHolder;
        int headerType;

        RowHolder(LinearLayout itemView, FrameLayout headerView, RecyclerView cells) {
            super(itemView);
            this.headerView = headerView;
            this.cells = cells;
            cells.setAdapter(cellAdapter);
        }
    }

    /** The rows after the header row: row header plus cells. */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            return Math.max(panelAdapter.e() - 1, 0);
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(HORIZONTAL);
            rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout headerView = new FrameLayout(context);
            rowView.addView(headerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            RecyclerView cells = newHorizontalList(context);
            rowView.addView(cells, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new RowHolder(rowView, headerView, cells);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            int row = position + 1;
            int type = panelAdapter.c(row, 0);
            if (holder.headerHolder == null || holder.headerType != type) {
                holder.headerView.removeAllViews();
                holder.headerHolder = panelAdapter.l(holder.headerView, type);
                holder.headerType = type;
                holder.headerView.addView(holder.headerHolder.itemView);
            }
            panelAdapter.k(holder.headerHolder, row, 0);
            holder.headerView.getLayoutParams().width = panelAdapter.g();
            holder.cellAdapter.row = row;
            holder.cellAdapter.notifyDataSetChanged();
            applyScrollX(holder.cells);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RowHolder holder) {
            applyScrollX(holder.cells);
        }
    }
}
