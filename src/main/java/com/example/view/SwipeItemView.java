/*
 * A list row that slides its content left to reveal a menu placed just past its right edge.
 * SwipeListView feeds it touch events through handleTouch. While dragging, layoutContent shifts
 * both children by the same clamped offset. On release, the row either opens with openScroller or
 * closes with closeScroller. computeScroll then steps whichever scroller matches openState and
 * lays out the children again each frame until that animation ends.
 */
package com.example.view;

import android.support.v4.widget.ScrollerCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public final class SwipeItemView extends FrameLayout {

	private View contentView = null;
	private View menuView = null;
	
	private int downX = 0;
	/**
	 * Offset at which the current close animation began; computeScroll counts it down to 0.
	 */
	private int startOffset = 0;
	
//	1 打开  0关闭
	private int openState = 0;
	
	private ScrollerCompat openScroller = null;
	private ScrollerCompat closeScroller = null;
	
	private Interpolator closeInterpolator = null;
	private Interpolator openInterpolator = null;
	
	public SwipeItemView( View contentView ,final View menuView ){
		super(contentView.getContext());
		
		this.contentView = contentView;
		this.menuView = menuView;
		
		closeInterpolator = null;
		openInterpolator = null;
		
//		init
		setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT ) );
		
		// Both interpolators are null at this point, so each scroller is created with
		// ScrollerCompat's default interpolator.
		if( closeInterpolator != null ){
			closeScroller = ScrollerCompat.create( getContext() , closeInterpolator );
		}else {
			closeScroller = ScrollerCompat.create( getContext() );
		}
				
		if( openInterpolator != null ){
			openScroller = ScrollerCompat.create( getContext() , openInterpolator );
		}else {
			openScroller = ScrollerCompat.create( getContext() );
		}
		
		contentView.setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
		
		this.menuView.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ) );
		this.addView( contentView );
		this.addView( this.menuView );
	}
	
	public boolean handleTouch( MotionEvent event ){
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN: {
			downX = (int) event.getX();
			break;
		}
			
		case MotionEvent.ACTION_MOVE: {
			// Leftward drag is positive. Example: with a 200px menu, an open row and the finger
			// moving 50px right, dis = -50 + 200 = 150, so the content sits 150px left of its
			// home.
			int dis = (int) (downX - event.getX());
			
			if( openState == 1 ){
				dis += menuView.getWidth();
			}
			layoutContent( dis );
			break;
		}
		
		case MotionEvent.ACTION_UP: {
			// Opens only when this gesture dragged left by more than half the menu width; with a
			// 200px menu, 120px opens and 90px closes. The open scroll starts at the current
			// offset and adds one menu width, and layoutContent clamps the excess.
			if( (downX - event.getX()) > menuView.getWidth() / 2 ){
				
				openState = 1;
				openScroller.startScroll( -contentView.getLeft(), 0, menuView.getWidth() , 0, 350 );
				postInvalidate();
			}else {
				close();
				return false;
			}
		}
		
			break;
		}
		
	
		
		return true;
	}
	
	/**
	 * 是否是打开状态
	 * @return
	 * 		true 打开状态 false关闭状态
	 */
	public boolean isOpen(){
		return ( openState == 1 );
	}
	
	/**
	 * 内容滚动
	 * @param dis
	 * 		滑动距离
	 */
	private void layoutContent( int dis ) {
		
		// Clamps dis to the range 0 through menu width, so the content never moves right of its
		// home or past a fully shown menu.
		if( dis > menuView.getWidth() ){
			dis = menuView.getWidth();
		}
		
		if( dis < 0 ){
			dis = 0;
		}
		
		contentView.layout( -dis ,
				contentView.getTop(), 
				contentView.getWidth() - dis , 
				getMeasuredHeight() );
		
		
		menuView.layout( contentView.getWidth() - dis , 
				menuView.getTop(), 
				contentView.getWidth() + menuView.getWidth() - dis , 
				menuView.getBottom() );
	}
	
	@Override
	public void computeScroll() {
		
		if( openState == 1 ){
			if( openScroller.computeScrollOffset() ){
				layoutContent( openScroller.getCurrX() );
				postInvalidate();
			}
		}else {
			if( closeScroller.computeScrollOffset() ){
				layoutContent( startOffset - closeScroller.getCurrX() );
				postInvalidate();
			}
		}
	}
	
	/**
	 * 关闭item的选项
	 */
	public void close() {
		openState = 0;
		// Captures the current shift: content left at -120 gives 120, the scroller runs currX from
		// 0 to 120, and computeScroll lays out offsets from 120 down to 0.
		startOffset = -contentView.getLeft();
		
		System.out.println( startOffset );
		
		closeScroller.startScroll( 0, 0, startOffset , 0, 350 );
		postInvalidate();
	}
	
	public View getContentView() {
		return contentView;
	}
	
	public View getMenuView() {
		return menuView;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		menuView.measure( 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY ));
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		contentView.layout( 0, 0, getMeasuredWidth(), contentView.getMeasuredHeight() );
		
		menuView.layout( getMeasuredWidth(), 0 , 
				getMeasuredWidth() + menuView.getMeasuredWidth()
				, contentView.getMeasuredHeight() );
	}
	
	
}
