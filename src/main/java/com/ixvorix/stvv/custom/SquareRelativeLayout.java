/*
 * RelativeLayout whose height is measured from the width spec, so it lays out square.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int ignored) {
        // The width spec is passed for both dimensions and the real height spec is dropped; an
        // exact 300 px width yields a 300 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
