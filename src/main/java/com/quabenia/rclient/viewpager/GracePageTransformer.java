package com.quabenia.rclient.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer for a GraceViewPager. ViewPager counts a page's position from its own left
 * edge, so with side padding the page in the middle is not at 0. transformPageWithCorrectPosition
 * gets the position counted from the page slot instead: 0 in the middle, -1 and 1 one page away.
 */
public abstract class GracePageTransformer implements ViewPager.PageTransformer {

    protected GracePagerAdapter adapter;

    public GracePageTransformer(GracePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void transformPageWithCorrectPosition(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        ViewPager pager = (ViewPager) view.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth > 0) {
            position -= (float) pager.getPaddingLeft() / clientWidth;
        }
        transformPageWithCorrectPosition(view, position);
    }
}
