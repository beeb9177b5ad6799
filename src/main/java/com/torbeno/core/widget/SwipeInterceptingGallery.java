/*
 * Extends Gallery so that it takes over horizontal drags from its child views and leaves vertical
 * drags to them. A touch-down records the start point and resets both flags, and each later move
 * compares the horizontal and vertical travel until the gesture is judged vertical. The first
 * onScroll after a touch-down drops its horizontal distance.
 */
package com.torbeno.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义画廊类 仅拦截左右滑动，上下滑动交由子视图处理
 */
public class SwipeInterceptingGallery extends Gallery {

	/**
	 * Set on each touch-down and cleared by the next onScroll, so only that first scroll loses its
	 * horizontal distance.
	 */
	private boolean scrollPending;
	private boolean isVerticalScroll;
	
	private float startX, startY;
	
	public SwipeInterceptingGallery(Context context) {
		super(context);
	}

	public SwipeInterceptingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeInterceptingGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean onInterceptTouchEvent = false;

		int action = event.getAction();
		switch (action) {

			case MotionEvent.ACTION_DOWN: {
				isVerticalScroll = false;
				scrollPending = true;
				startX = event.getX();
				startY = event.getY();
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (!isVerticalScroll) {
					float dx = Math.abs(event.getX() - startX);
					float dy = Math.abs(event.getY() - startY);
					// Example: a move of 10 across and 30 down counts as vertical, so it is not
					// intercepted and later moves skip this check. Equal travel counts as
					// horizontal.
					isVerticalScroll = dx < dy;
					onInterceptTouchEvent = !isVerticalScroll;
				}
				break;
			}

			default: {
				// Up, cancel and any other actions keep Gallery's own decision.
				onInterceptTouchEvent = super.onInterceptTouchEvent(event);
			}

		}

		return onInterceptTouchEvent;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// 按下后的第一次滚动忽略水平位移
		if (scrollPending) {
			scrollPending = false;
			distanceX = 0;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
