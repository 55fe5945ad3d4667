/*
 * Web view that turns a finished one-finger swipe into a JavaScript call on the loaded page. A
 * mostly horizontal swipe steps the face forward or back, and a mostly vertical one steps the
 * colour. The down event records the start point, move events track the latest point, and the up
 * event compares the two before the touch goes on to normal WebView handling.
 */
package com.mivovia.imadeface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class IMFWebView extends WebView {
	/**
	 * Start point and latest tracked point of the current gesture. The latest point is reset to
	 * the start on each down, so a tap with no moves has zero distance.
	 */
	float initX=0,initY=0, moveX=0, moveY=0;
	
	public IMFWebView(Context context) {
		super(context);        
    }
	
	public IMFWebView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public IMFWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()){
	        case MotionEvent.ACTION_DOWN:
	        	System.out.println("Invoke Began function");
	        	initX = event.getX();
				initY = event.getY();
				moveX = initX;
				moveY = initY;
		        break;
	        case MotionEvent.ACTION_MOVE:
	        	moveX = event.getX();
				moveY = event.getY();
	            System.out.println("Invoke Move function");
	            break;
	        case MotionEvent.ACTION_UP:
	            System.out.println("Invoke End function");
	        	// Distance is measured to the last move event, not to the up position. Example:
	        	// down at (100,200) and last move at (150,210) give dx 50 > 10 and a ratio of 5 >
	        	// 1, so the next face is requested. With dy 0 the float division gives infinity,
	        	// which still counts as horizontal.
	        	if(Math.abs(moveX - initX) > 10 && Math.abs((moveX-initX)/(moveY - initY))>1)
	        	{
	        		System.out.println("0");
	        		if(moveX - initX > 0)
		        	{
		        		System.out.println("Right");
		        		this.loadUrl("javascript:getNextFaceFunction()");
		        	}
		        	else
		        	{
		        		System.out.println("Left");
		        		this.loadUrl("javascript:getPreFaceFunction()");
		        	}
	        	}
	        	else if(Math.abs(moveY - initY) > 10 && Math.abs((moveX-initX)/(moveY - initY))<1)
	        	{
	        		System.out.println("1");
		        	if(moveY - initY > 0)
		        	{
		        		System.out.println("Down");
		        		this.loadUrl("javascript:getNextColorFunction()");
		        	}
		        	else
		        	{
		        		System.out.println("Up");
		        		this.loadUrl("javascript:getPreColorFunction()");
		        	}
	        	}
	            break;
	    }
		// Always handed to the base class, so the page still scrolls and receives clicks.
		return super.onTouchEvent(event);
	}

}
