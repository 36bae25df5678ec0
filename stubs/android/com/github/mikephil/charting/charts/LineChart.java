// Stand-in for MPAndroidChart's LineChart (the library is not served by a Maven registry): draws
// each line of its data as a polyline over the view, x and y scaled from zero to their largest
// value, with the line's label in its colour; without data it says so.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 14 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        if (data == null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText("No chart data available.", textSize, getHeight() / 2f, paint);
            return;
        }
        // Each axis here runs from zero up to its largest value, at least 1, with no axis lines,
        // grid or legend box. MPAndroidChart by default fits each axis to the data's own range and
        // draws axes, grid lines and a legend.
        float maxX = 1;
        float maxY = 1;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                maxX = Math.max(maxX, set.getEntryForIndex(j).getX());
                maxY = Math.max(maxY, set.getEntryForIndex(j).getY());
            }
        }
        float left = textSize;
        float top = textSize * 2 * (data.getDataSetCount() + 1);
        float width = getWidth() - 2 * left;
        float height = getHeight() - top - textSize;
        paint.setStrokeWidth(textSize / 5);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            canvas.drawText(set.getLabel(), left, textSize * 2 * (i + 1), paint);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = left + width * entry.getX() / maxX;
                float y = top + height * (1 - entry.getY() / maxY);
                canvas.drawCircle(x, y, textSize / 3, paint);
                if (j > 0) {
                    Entry previous = set.getEntryForIndex(j - 1);
                    canvas.drawLine(left + width * previous.getX() / maxX, top + height * (1 - previous.getY() / maxY), x, y, paint);
                }
            }
        }
    }
}
