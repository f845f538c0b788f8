package app.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered and removed by dragging. A long press picks a row up and it
 * follows the finger: released over another row it is dropped there (DropListener.drop(from, to),
 * to counted in the list after the removal of from); released after moving sideways by more than
 * half the list width it is removed (RemoveListener.remove(which)).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Holder of what the dragged row is drawn with (FloatViewState). */
    public interface FloatViewManager {
    }

    public DropListener dropListener;
    public RemoveListener removeListener;
    public final FloatViewState floatView = new FloatViewState(this);
    public final Paint floatPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final int touchSlop;

    public int pressPosition = INVALID_POSITION;
    public int dragPosition = INVALID_POSITION;
    public float downX;
    public float downY;
    public float touchX;
    public float touchY;
    public float floatOffsetY;

    public final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            View row = getChildAt(pressPosition - getFirstVisiblePosition());
            if (row == null) {
                return;
            }
            dragPosition = pressPosition;
            floatView.floatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()),
                    Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
            floatView.floatBitmap.eraseColor(floatView.backgroundColor);
            row.draw(new Canvas(floatView.floatBitmap));
            floatOffsetY = row.getTop() - downY;
            // the list stops its own press, click and scroll handling for this gesture
            long now = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, touchX, touchY, 0);
            DragSortListView.super.onTouchEvent(cancel);
            cancel.recycle();
            invalidate();
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        floatPaint.setAlpha(0xC0);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            watchPress(ev);
            return super.onTouchEvent(ev);
        }
        touchX = ev.getX();
        touchY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                finishDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(false);
                break;
            default:
                invalidate();
        }
        return true;
    }

    // a press that stays put for the long-press time starts a drag
    public final void watchPress(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                removeCallbacks(startDrag);
                pressPosition = pointToPosition((int) touchX, (int) touchY);
                if (pressPosition != INVALID_POSITION) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(touchX - downX) > touchSlop || Math.abs(touchY - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                pressPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
    }

    public final void finishDrag(boolean release) {
        int from = dragPosition;
        dragPosition = INVALID_POSITION;
        pressPosition = INVALID_POSITION;
        floatView.floatBitmap = null;
        invalidate();
        if (!release) {
            return;
        }
        if (Math.abs(touchX - downX) > getWidth() * 0.5f) {
            if (removeListener != null) {
                removeListener.remove(from);
            }
            return;
        }
        // the row under the finger; above the first row gives the first, below the last the last
        int to = getFirstVisiblePosition();
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() <= touchY) {
                to = getFirstVisiblePosition() + i;
            }
        }
        if (to != from && dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Bitmap bitmap = floatView.floatBitmap;
        if (dragPosition != INVALID_POSITION && bitmap != null) {
            canvas.drawBitmap(bitmap, touchX - downX, touchY + floatOffsetY, floatPaint);
        }
    }
}
