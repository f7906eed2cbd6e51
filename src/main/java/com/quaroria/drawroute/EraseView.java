package com.quaroria.drawroute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class EraseView extends View {
    private final Paint erasePaint;
    private final Path segmentPath;
    private Path erasePath;
    private int endX;
    private int endY;

    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        paint.setColor(context.getColor(R.color.erase_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(50.0F);
        erasePaint = paint;
        segmentPath = new Path();
        erasePath = new Path();
    }

    // Extends the joined path through (x1, y1) and adds the single segment to (x2, y2)
    public final void addStroke(int x1, int y1, int x2, int y2) {
        // A segment that starts where the previous one ended continues the joined path; any other
        // start point begins a new stroke, so separate strokes are never connected.
        if (segmentPath.isEmpty() || x1 != endX || y1 != endY) {
            segmentPath.moveTo(x1, y1);
        } else {
            segmentPath.lineTo(x1, y1);
        }
        endX = x2;
        endY = y2;
        // erasePath keeps each segment as its own subpath, so the end points (x2, y2) are drawn
        // without being joined to one another.
        erasePath.moveTo(x1, y1);
        erasePath.lineTo(x2, y2);
        invalidate();
    }

    public final void clear() {
        segmentPath.reset();
        erasePath.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths use the same 50 px stroke.
        canvas.drawPath(segmentPath, erasePaint);
        canvas.drawPath(erasePath, erasePaint);
    }
}
