/*
 * A GridView for use inside a scrollable parent GridView that decides, per touch event, whether
 * the parent may take over the gesture. On down it stops the parent intercepting and records the Y
 * position. On move it hands the gesture back when the grid is at its top and the finger moves
 * down, or at its bottom and the finger moves up. On up or cancel it snaps the selection to the
 * first or last visible item and lets the parent intercept again.
 */
package com.zalvador.www.waynelib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NestedListview extends GridView {
    public NestedListview(Context context) {
        super(context);
    }

    public NestedListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Parent whose interception is toggled; it must be set through setParent before the first
     * touch arrives, because setParentScrollAble uses it without a null check.
     */
    private GridView mParent;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; a current Y above this value means the
     * finger has moved down.
     */
    private float mDownY;

    public void setParent(GridView parent) {
        mParent = parent;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //滚动到顶做滑动
                if (isListViewReachTop() && event.getY() - mDownY > 0) {
                    setParentScrollAble(true);
                }
                //滚动到底部做滑动
                if (isListViewReachBottom() && event.getY() - mDownY < 0) {
                    setParentScrollAble(true);
                }
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                if (event.getY() - mDownY > 0) {
                    setSelection(getFirstVisiblePosition());
                } else if (event.getY() - mDownY < 0) {
                    setSelection(getLastVisiblePosition());
                }
                break;

            // With no break here, ACTION_UP runs on into the ACTION_CANCEL branch below.
            case MotionEvent.ACTION_UP:
                super.smoothScrollToPosition(0, 0);
                super.smoothScrollBy(0, 0);
                // The sign of the total drag picks the first or last visible item; a zero drag
                // leaves the selection unchanged.
                if (event.getY() - mDownY > 0) {
                    setSelection(getFirstVisiblePosition());
                } else if (event.getY() - mDownY < 0) {
                    setSelection(getLastVisiblePosition());
                }
                // 继续执行 ACTION_CANCEL 的处理
            case MotionEvent.ACTION_CANCEL:
                super.smoothScrollToPosition(0, 0);
                super.smoothScrollBy(0, 0);
                if (event.getY() - mDownY > 0) {
                    setSelection(getFirstVisiblePosition());
                } else if (event.getY() - mDownY < 0) {
                    setSelection(getLastVisiblePosition());
                }
                // Lets the parent intercept again until the next ACTION_DOWN blocks it.
                setParentScrollAble(true);
                break;
        }
        // The grid's own handling still runs for every action, including those where the parent
        // was allowed to intercept.
        return super.onTouchEvent(event);
    }

    /**
     * Inverted because requestDisallowInterceptTouchEvent takes a disallow flag: true here means
     * the parent may intercept.
     */
    private void setParentScrollAble(boolean flag) {
        mParent.requestDisallowInterceptTouchEvent(!flag);
    }

    /*
    * 判断listview是否滚动到了顶部
    * */
    public boolean isListViewReachTop() {
        boolean result = false;
        int firstPosition = getFirstVisiblePosition();
        if (firstPosition == 0) {
            final View topChildView = getChildAt(0);//获得最顶部的子View
            if (topChildView != null) {
                // True only when item 0 is shown and its top edge is at the grid's top edge; an
                // empty grid has no child, so the result is false.
                result = topChildView.getTop() == 0;
            }
        }
        return result;
    }

    /*
    * 判断listview是否滚动到了低部
    * */
    public boolean isListViewReachBottom() {
        boolean result = false;
        int lastPosition = getLastVisiblePosition();
        if (lastPosition == getCount() - 1) {
            // getChildAt indexes only attached children, so the index is relative to the first
            // visible item; with first 8 and last 11 the index is 3.
            final View bottomChildView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());//末尾的child
            if (bottomChildView != null) {
                // The end is reached when the last child's bottom is at or above the grid's
                // height.
                result = getHeight() >= bottomChildView.getBottom();
            }
        }
        return result;
    }
}
