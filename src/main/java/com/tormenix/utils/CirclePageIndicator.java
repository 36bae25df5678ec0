/*
 * Redraws when the attached ViewPager selects a page, or when a setter changes the radius, colours
 * or stroke width. onDraw reads the page count and current item from the pager on each draw, so
 * the dots follow the adapter's current count.
 */
package com.tormenix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one for each page: the current page's dot is filled with the page
 * colour, the others are drawn as rings in the stroke colour.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Radius in pixels; dot centres are three radii apart.
     */
    private float radius = 8;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Selecting a page only triggers a redraw; the current page is read again in onDraw.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes what the parent allows. Height asks for four radii plus the stroke width,
        // for example 4 × 8 + 2 = 34 for radius 8 and stroke 2.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius + strokePaint.getStrokeWidth()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No pager or no adapter gives a count of 0, so nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float spacing = 3 * radius;
        // Centres the row. With radius 8, three pages and a width of 100, spacing is 24 and the
        // first centre is (100 - 48) / 2 = 26, then 50 and 74.
        float x = (getWidth() - spacing * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int page = 0; page < count; page++, x += spacing) {
            // The loop runs only when count is above 0, which needs a pager, so viewPager is not
            // null here.
            canvas.drawCircle(x, y, radius, page == viewPager.getCurrentItem() ? pagePaint : strokePaint);
        }
    }
}
