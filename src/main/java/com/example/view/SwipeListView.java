/*
 * A ListView that tells horizontal drags apart from vertical scrolls and routes horizontal ones to
 * the touched SwipeItemView. On DOWN it picks the row under the finger, closing any other open row
 * first. MOVE fixes the direction once per gesture against dp-based slops and records it in
 * swipeState. While the gesture is horizontal, events go to the row and the list receives only
 * CANCEL, so it neither scrolls nor clicks. currentItem and downPosition persist between gestures,
 * so a new touch on the open row keeps controlling it.
 */
package com.example.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private Interpolator openInterpolator = null;
	private Interpolator closeInterpolator = null;
	
	private SwipeItemView currentItem = null;
	
	private int downPosition = 0;
	
	private int swipeState = 0;
	
	/**
	 * Slops start in dp and init converts them to pixels once; at density 2, the 5dp and 3dp slops
	 * become 10px and 6px.
	 */
	private int verticalSlop = 5;
	private int horizontalSlop = 3;
	
	private float downX = 0;
	private float downY = 0;
	
	private static final int SWIPE_STATE_IN = 0;
	private static final int SWIPE_STATE_HORIZONTAL = 1;
	private static final int SWIPE_STATE_VERTICAL = 2;
	
	
	
	public SwipeListView(Context context) {
		super(context);
	
		init();
	}
	
	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}


	private void init() {
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
	
		swipeState = SWIPE_STATE_IN;
	}
	
	public void setCloseInterpolator( Interpolator interpolator ) {
		closeInterpolator = interpolator;
	}
	
	public void setOpenInterpolator( Interpolator interpolator ) {
		openInterpolator = interpolator;
	}
	
	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}
	
	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no tracked row, only a DOWN can start swipe handling; every other event goes
		// straight to ListView.
		if( event.getAction() != MotionEvent.ACTION_DOWN && currentItem == null ){
			return super.onTouchEvent(event);
		}
		MotionEventCompat.getActionMasked(event);
		
		switch ( event.getAction() ) {
		case MotionEvent.ACTION_DOWN: {
			int oldPosition = downPosition;
			
			downX = event.getX();
			downY = event.getY();
			
			swipeState = SWIPE_STATE_IN;
			
			downPosition = pointToPosition( (int)event.getX() , (int)event.getY());
			
			// A new touch on the row that is already open is consumed entirely, so the list
			// receives no DOWN for it.
			if( downPosition == oldPosition && currentItem != null
					&& currentItem.isOpen() ) {
				swipeState = SWIPE_STATE_HORIZONTAL;
				currentItem.handleTouch(event);
				return true;
			}
			
			// pointToPosition returns INVALID_POSITION (-1) when the touch misses every row; the
			// index is then negative, getChildAt returns null, and no row is tracked.
			View view = getChildAt( downPosition - getFirstVisiblePosition() );
			// Touching anywhere else while a row is open only closes that row and forgets it.
			if( currentItem != null && currentItem.isOpen() ){
				currentItem.close();
				currentItem = null;
				return super.onTouchEvent( event );
			}
			
			if( view instanceof SwipeItemView ){
				currentItem = (SwipeItemView) view;
			} else {
				currentItem = null;
			}
			
			if( currentItem != null ){
				currentItem.handleTouch(event);
			}
			
			return super.onTouchEvent(event);
		}
			
		case MotionEvent.ACTION_UP :
			if( swipeState == SWIPE_STATE_HORIZONTAL ) {
				if( currentItem != null ) {
					currentItem.handleTouch(event);
					if( !currentItem.isOpen() ) {
						// Once the row ends up closed, it is dropped and downPosition is reset, so
						// the next DOWN cannot match it.
						downPosition = -1;
						currentItem = null;
					}
				}
				
				// Converting the event to CANCEL keeps ListView from treating the release as an
				// item click.
				event.setAction( MotionEvent.ACTION_CANCEL );
				super.onTouchEvent(event);
				return true;
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE: {
			
			float dy = Math.abs( event.getY() - downY );
			float dx = Math.abs( event.getX() - downX );
			
			if( swipeState == SWIPE_STATE_HORIZONTAL ){
				if( currentItem != null ) {
					currentItem.handleTouch(event);
				}
				
				// Clears the selector's pressed look and hands ListView a CANCEL, so the list does
				// not scroll during the swipe.
				getSelector().setState( new int[]{0} );
				event.setAction( MotionEvent.ACTION_CANCEL );
				super.onTouchEvent(event);
				return true;
				
			}else if( swipeState == SWIPE_STATE_IN ){
				// Vertical is tested first, so a move past both slops counts as a scroll; once
				// chosen, the state stays fixed until the next DOWN.
				if( Math.abs( dy ) > verticalSlop ){
					swipeState = SWIPE_STATE_VERTICAL;
				}else if( dx > horizontalSlop ) {
					swipeState = SWIPE_STATE_HORIZONTAL;
				}
			}
			
			break;
		  }
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * The cast truncates toward zero: 3dp at density 1.5 gives 4.5, which becomes 4.
	 */
	private int dpToPx( int dp ) {
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
				dp, getContext().getResources().getDisplayMetrics());
	}
}
