package com.quabenia.rclient.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.quabenia.rclient.R;

/**
 * A ViewPager whose pages keep a height/width ratio: each page is the largest such box that leaves
 * at least the horizontal and vertical min margins (pixels) on each side, centred, with the
 * neighbours showing in the side room. A ratio of 0 lets the page fill the room inside the
 * margins. XML: gvp_pageHeightWidthRatio, gvp_pageHorizontalMinMargin, gvp_pageVerticalMinMargin.
 */
public class GraceViewPager extends ViewPager {

    private float pageHeightWidthRatio = 0;
    private int pageHorizontalMinMargin = 0;
    private int pageVerticalMinMargin = 0;

    public GraceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraceViewPager);
        pageHeightWidthRatio = a.getFloat(R.styleable.GraceViewPager_gvp_pageHeightWidthRatio, 0);
        pageHorizontalMinMargin = a.getDimensionPixelSize(R.styleable.GraceViewPager_gvp_pageHorizontalMinMargin, 0);
        pageVerticalMinMargin = a.getDimensionPixelSize(R.styleable.GraceViewPager_gvp_pageVerticalMinMargin, 0);
        a.recycle();
        setClipToPadding(false);
    }

    public void setGraceAdapter(GracePagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void setPageHeightWidthRatio(float ratio) {
        pageHeightWidthRatio = ratio;
        requestLayout();
    }

    public void setPageHorizontalMinMargin(int margin) {
        pageHorizontalMinMargin = margin;
        requestLayout();
    }

    public void setPageVerticalMinMargin(int margin) {
        pageVerticalMinMargin = margin;
        requestLayout();
    }

    /**
     * The gap between two pages, in pixels.
     */
    public void setGracePageMargin(int margin) {
        setPageMargin(margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pageWidth = Math.max(0, width - 2 * pageHorizontalMinMargin);
        int pageHeight = Math.max(0, height - 2 * pageVerticalMinMargin);
        if (pageHeightWidthRatio > 0) {
            if (pageWidth * pageHeightWidthRatio > pageHeight) {
                pageWidth = (int) (pageHeight / pageHeightWidthRatio);
            } else {
                pageHeight = (int) (pageWidth * pageHeightWidthRatio);
            }
        }
        setPadding((width - pageWidth) / 2, (height - pageHeight) / 2, (width - pageWidth) / 2, (height - pageHeight) / 2);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
