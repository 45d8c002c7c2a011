/*
 * Scrolls its content horizontally and shows or hides two optional indicator images depending on
 * how close the scroll position is to each edge. onLayout records, once, how far the content can
 * scroll (child width minus view width) in viewWidth. onScrollChanged then compares the current
 * offset against that range with a 50 px margin. Indicators are attached through the setters after
 * construction; while either is null, it is simply skipped. Horizontal over-scroll is capped at 30
 * px.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class HorizontalScrollViewListener extends HorizontalScrollView {


    private ImageView leftIndicator = null;
    private ImageView rightIndicator = null;

    public HorizontalScrollViewListener(Context context) {
        super(context);
        // Over-scroll is allowed even when the content is no wider than the view.
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
    }

    public HorizontalScrollViewListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
    }

    public HorizontalScrollViewListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
    }


    public HorizontalScrollViewListener(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_ALWAYS);
    }

    /**
     * Margin in pixels from each end within which that side's indicator is hidden; static and not
     * final, so it is shared by all instances.
     */
    private static int ITEM_WIDTH = 50;
    /**
     * Horizontal scroll range, filled in by the first onLayout; until then it is 0.
     */
    private int viewWidth = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Example: a scrollX of 30 is below 50, so the left indicator is hidden; at 80 it is
        // shown.
        if (this.getScrollX() < ITEM_WIDTH) {
            if (leftIndicator != null)
                leftIndicator.setVisibility(GONE);
        } else {
            if (leftIndicator != null)
                leftIndicator.setVisibility(VISIBLE);
        }

        // Example: with a range of 400, a scrollX of 360 gives 410 > 400, so the right indicator
        // is hidden; at 300 it gives 350 and is shown. Before the first layout the range is 0, so
        // any scroll hides it.
        if ((this.getScrollX() + ITEM_WIDTH) > viewWidth) {
            if (rightIndicator != null)
                rightIndicator.setVisibility(GONE);
        } else {
            if (rightIndicator != null)
                rightIndicator.setVisibility(VISIBLE);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Replaces the horizontal over-scroll limit with 30 px, so a drag can pull up to 30 px
        // past either edge; the vertical limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, 30, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Computed only once, so later size changes keep the first value; with no child, the
        // view's own width is used as the range.
        if (viewWidth == 0) {
            if (this.getChildAt(0) != null)
                viewWidth = this.getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
            else viewWidth = this.getMeasuredWidth();
        }
    }

    public ImageView getLeftIndicator() {
        return leftIndicator;
    }

    public void setLeftIndicator(ImageView leftIndicator) {
        this.leftIndicator = leftIndicator;
    }

    public ImageView getRightIndicator() {
        return rightIndicator;
    }

    public void setRightIndicator(ImageView rightIndicator) {
        this.rightIndicator = rightIndicator;
    }
}
