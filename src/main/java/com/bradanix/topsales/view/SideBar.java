/*
 * Draws a vertical index of the 26 letters and # and reports which one a finger is on.
 * onTouchEvent maps the touch height to an index, stores it in choose, calls the callback when it
 * changes and redraws. onDraw reads choose to enlarge and shift the touched letter and its
 * neighbours.
 */
package com.bradanix.topsales.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradanix.topsales.R;
import com.bradanix.topsales.interfaces.OnStrSelectCallBack;

/**
 * 右侧[A-Z]快速导航栏: the letter being touched and scaleItemCount letters on each side of it grow
 * up to scaleSize times and move left up to scaleWidth.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int scaleItemCount;
    private final float scaleSize;
    private final float scaleWidth;
    /**
     * -1 means no touch, and onDraw then draws every letter at base size.
     */
    private int choose = -1;
    private OnStrSelectCallBack callBack;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
        // Attribute defaults: 3 neighbours on each side, twice the size at the touched letter, and
        // no shift.
        scaleItemCount = a.getInt(R.styleable.SideBar_scaleItemCount, 3);
        scaleSize = a.getFloat(R.styleable.SideBar_scaleSize, 2f);
        scaleWidth = a.getDimension(R.styleable.SideBar_scaleWidth, 0);
        a.recycle();
        paint.setColor(context.getResources().getColor(R.color.topicColor));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(OnStrSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            float scale = 0;
            int distance = Math.abs(i - choose);
            if (choose >= 0 && distance <= scaleItemCount) {
                // With scaleItemCount 3, distances 0, 1, 2 and 3 give 1, 0.75, 0.5 and 0.25, and
                // distance 4 gives 0. With scaleSize 2 the touched letter is 1.6 itemHeight tall,
                // against 0.8 for the rest.
                scale = 1f - distance / (float) (scaleItemCount + 1);
            }
            paint.setTextSize(itemHeight * 0.8f * (1 + (scaleSize - 1) * scale));
            canvas.drawText(LETTERS[i], getWidth() - itemHeight - scaleWidth * scale,
                    itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else {
            // For a 540 px tall bar, y = 100 gives 100 / 540 * 27 = 5, so F; touches above or
            // below the bar are clamped to A or #.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (index != choose) {
                choose = index;
                if (callBack != null) {
                    callBack.onSelectStr(index, LETTERS[index]);
                }
            }
        }
        invalidate();
        // Returning true for the down event keeps the move and up events coming to this view.
        return true;
    }
}
