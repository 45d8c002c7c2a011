package com.ixvorix.stvv.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvorix.stvv.R;

/**
 * Text view drawn over a filled parallelogram whose top-left and bottom-right corners are cut.
 */
public class ParallogramTextView extends AppCompatTextView {

    int bgColor;
    Paint mInnerPaint;

    /**
     * Initial constructor
     *
     * @param context setting the context for the current class
     */
    public ParallogramTextView(Context context) {
        super(context);
        // The one-argument constructor never reads attributes, so bgColor stays 0 here and the
        // fill is transparent.
        init();
    }

    /**
     * Constructor
     *
     * @param context  setting the context for the current class
     * @param attrs    defining the attributes
     * @param defStyle defStyle
     */
    public ParallogramTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ParallogramTextView, 0, 0);

        try {
            // Index 0 is the first attribute of the ParallogramTextView styleable; base_color_dark
            // is the fallback.
            bgColor = a.getColor(
                    0,
                    getResources().getColor(R.color.base_color_dark)
            );

        } finally {
            // The TypedArray is recycled even when reading the colour throws.
            a.recycle();
        }
        // init runs after bgColor is read because the paint copies the colour at that point.
        init();
    }

    /**
     * Constructor
     *
     * @param context setting the context for the current class
     * @param attrs   defining the attributes
     */
    public ParallogramTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ParallogramTextView, 0, 0);

        try {

            bgColor = a.getColor(
                    0,
                    getResources().getColor(R.color.base_color_dark)
            );

        } finally {
            a.recycle();
        }
        init();
    }

    /**
     * Initialing required attributes
     */
    private void init() {
        // Setting up the paint
        mInnerPaint = new Paint();
        // Anti-aliasing smooths the slanted edges of the shape.
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setColor(bgColor);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Realize the geometry and draw them out
     *
     * @param canvas drawing out the layout
     */
    @Override
    public void draw(Canvas canvas) {

        // Left Cut
        int left_width_cut = getResources().getInteger(R.integer.vtext_cut);

        // Width and height are read on every draw, so the shape follows the current size.
        float full_width = getWidth();
        float full_height = getHeight();

        Path path = new Path();

        // The path runs from the top-right corner to the top edge at the cut, down to the
        // bottom-left, along the bottom to width minus the cut, and back, e.g. width 200 and cut
        // 20 give x 20 on top and x 180 at the bottom.
        path.moveTo(full_width, 0);
        path.lineTo(left_width_cut, 0);
        path.lineTo(0, full_height);
        path.lineTo(full_width - left_width_cut, full_height);
        path.lineTo(full_width, 0);

        // The shape is drawn before super.draw so the text appears on top of it.
        canvas.drawPath(path, mInnerPaint);
        super.draw(canvas);
    }

}
