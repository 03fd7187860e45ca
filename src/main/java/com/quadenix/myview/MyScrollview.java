/*
 * ScrollView that intercepts touch events only for drags at least as vertical as horizontal, so
 * horizontal swipes reach its children. Once a drag turns mostly horizontal, it stays uncaptured
 * until the finger lifts.
 */
package com.quadenix.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView{

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());  
	private boolean canScroll = true;//默认可以滚动  
	View.OnTouchListener mGestureListener;  
	
	  
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent event){  
	     if(event.getAction() == MotionEvent.ACTION_UP){  
		          canScroll = true;  
	     }  
	     // Intercepts only when ScrollView itself would and the detector's onScroll reports a
	     // vertical drag.
	     return super.onInterceptTouchEvent(event) && mGestureDetector.onTouchEvent(event);  
	}  
	  
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{  
		@Override  
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){  
		     // With distanceX 5 and distanceY 12 scrolling goes on; with 12 and 5 canScroll turns
		     // false and stays so until ACTION_UP.
		     if(canScroll && Math.abs(distanceY) >= Math.abs(distanceX)){  
		          canScroll = true;  
		     }else{  
		          canScroll = false;  
		     }  
		     return canScroll;  
		}  
	}  
}
