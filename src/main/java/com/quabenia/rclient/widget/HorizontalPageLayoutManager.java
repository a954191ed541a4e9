/*
 * Scrolls a RecyclerView horizontally through grid pages, keeping the scroll position itself in
 * offsetX. onLayoutChildren counts the pages, sets maxOffsetX and clamps offsetX;
 * scrollHorizontallyBy moves offsetX within 0..maxOffsetX; both then call fill, which lays out
 * only the cells crossing the visible width. The compute methods report the same numbers, so
 * scroll bars and PagingScrollHelper see one page per view width.
 */
package com.quabenia.rclient.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side from
 * left to right. Each page is as wide as the RecyclerView.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private int rows;
    private int columns;
    /**
     * Pixels scrolled from the left edge of the first page, held within 0..maxOffsetX.
     */
    private int offsetX = 0;
    private int maxOffsetX = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, the views are removed and the offset is reset, so a later refill starts
        // on the first page.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Ceiling division: 13 items with 2 rows and 3 columns give (13 + 5) / 6 = 3 pages, so
        // maxOffsetX is two view widths.
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        maxOffsetX = (pages - 1) * getWidth();
        // The offset is clamped again because items or width may have shrunk since the last
        // scroll; dropping from 3 pages to 1 forces it to 0.
        offsetX = Math.max(0, Math.min(offsetX, maxOffsetX));
        fill(recycler);
    }

    /**
     * Lays out the items that show at the current offset; the others are recycled.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int index = i % (rows * columns);
            // For item 7 in 2x3 pages on a 600-pixel-wide view: page 7 / 6 = 1 and cell 1, which
            // is row 0, column 1, so left = 600 + paddingLeft + itemWidth - offsetX.
            int left = i / (rows * columns) * getWidth() + getPaddingLeft() + index % columns * itemWidth - offsetX;
            int top = getPaddingTop() + index / columns * itemHeight;
            // Cells wholly left or right of the view are not fetched from the recycler, so only
            // visible cells get views.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The returned distance is what actually moved; at an edge it is less than dx, which tells
        // RecyclerView the scroll has hit the end.
        int newOffsetX = Math.max(0, Math.min(offsetX + dx, maxOffsetX));
        int moved = newOffsetX - offsetX;
        offsetX = newOffsetX;
        fill(recycler);
        return moved;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The full content width, all pages laid end to end.
        return maxOffsetX + getWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
