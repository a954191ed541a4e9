package com.quabenia.rclient.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontal RecyclerView move one page (its own width) at a time: a fling goes to the
 * next or previous page, a drag that ends without one settles on the nearest page.
 * The listener hears the index of each new page it stops on.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage = 0;
    private int currentPage = 0;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Not handled when already on that page, so the RecyclerView ends the drag itself.
                return scrollToPage(startPage + Integer.signum(velocityX));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = getPage();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && getPageSize() > 0) {
                    if (getOffset() % getPageSize() != 0) {
                        scrollToPage(Math.round((float) getOffset() / getPageSize()));
                    } else if (getPage() != currentPage) {
                        currentPage = getPage();
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(currentPage);
                        }
                    }
                }
            }
        });
        updateLayoutManger();
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Starts again from the first page; call it after changing the layout manager.
     */
    public void updateLayoutManger() {
        startPage = 0;
        currentPage = 0;
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    private boolean scrollToPage(int page) {
        int size = getPageSize();
        int range = mRecyclerView.computeHorizontalScrollRange();
        int lastPage = size > 0 ? Math.max(0, (range - 1) / size) : 0;
        int distance = Math.max(0, Math.min(page, lastPage)) * size - getOffset();
        mRecyclerView.smoothScrollBy(distance, 0);
        return distance != 0;
    }

    private int getOffset() {
        return mRecyclerView.computeHorizontalScrollOffset();
    }

    private int getPageSize() {
        return mRecyclerView.getWidth();
    }

    private int getPage() {
        return getPageSize() > 0 ? getOffset() / getPageSize() : 0;
    }
}
