/*
 * A custom view that draws DOT_COUNT white dots in a row and draws one of them at 1.5 times the
 * radius. Each draw while the view is visible moves the enlarged dot on and schedules the next
 * redraw after STEP_MS. The animation therefore drives itself through onDraw and stops
 * rescheduling once the view is not VISIBLE.
 */
package com.example.ms.irctc.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots; one dot at a time is drawn larger, moving along while the view is shown.
 */
public class HorizontalDottedProgress extends View {

    private static final int DOT_COUNT = 5;
    private static final long STEP_MS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot = 0;

    public HorizontalDottedProgress(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 16dp per dot. At density 2, five dots ask for 160 by 32 pixels, and resolveSize
        // then limits that by the parent's spec.
        int width = (int) (DOT_COUNT * 16 * density);
        int height = (int) (16 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOT_COUNT;
        // The radius is a quarter of the smaller of slot width and height. A 160 by 32 view has
        // 32-pixel slots, so the radius is 8 and the active dot's is 12, which fits inside the
        // 16-pixel half height.
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, i == activeDot ? radius * 1.5f : radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            // Wraps from the last dot (4) back to 0.
            activeDot = (activeDot + 1) % DOT_COUNT;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
