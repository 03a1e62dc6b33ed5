/*
 * Draws a five-star rating bar from the star_full and star_empty drawables, with a gap between
 * stars, and can let the user set the rating by touching a star. The constructor reads the
 * starting progress and the gap from XML attributes and takes the star width from the full-star
 * bitmap. onMeasure, onTouchEvent and onDraw all use the same step of starWidth plus space to
 * size, locate or place stars. Progress is the shared state: setProgress stores it and asks for a
 * redraw, and touches change it only through setProgress. Touch rating stays off until
 * setOnTouchAble(true) is called.
 */
package com.callerex.stusys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callerex.stusys.R;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.FormatTools;

public class StarView extends View{

	/**
	 * Off by default, so onTouchEvent returns false and touches go on to the parent views.
	 */
	private boolean touchAble = false;
	
	/**
	 * Gap in pixels between stars; it stays 0 when the space attribute is not set, because the
	 * attribute loop visits only attributes present in the XML.
	 */
	private int space;
	
	/**
	 * Width of one star from the full-star bitmap, used for the step between stars in measuring,
	 * touch and drawing.
	 */
	private int starWidth;
	
	/**
	 * Number of full stars; 1 to 5 fill that many from the left, and any other value shows all
	 * five empty.
	 */
	private int progress;
	
	private Paint mPaint;
	
		
	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.StarView, defStyle, 0);
		// getIndexCount counts only the attributes actually given, so the defaults passed to
		// getInt apply only to those attributes.
		int n = a.getIndexCount();
		for(int i=0;i<n;i++){
			int attr = a.getIndex(i);
			switch (attr) {
				case R.styleable.StarView_progress:
					progress = a.getInt(attr, 0);
					break;
				case R.styleable.StarView_space:
					space = a.getInt(attr, 10);
					break;
				default:
					break;
			}
		}
		// Returns the TypedArray to the system, so it must not be read after this.
		a.recycle();
		
		mPaint = new Paint();
		Bitmap bmpFull = FormatTools.getInstance().drawable2Bitmap(context.getResources().getDrawable(R.drawable.star_full));
		starWidth = bmpFull.getWidth();
	}

	/**
	 * Kept to load the star drawables again in onMeasure and onDraw.
	 */
	Context context;
	
	public StarView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context = context;
	}

	public StarView(Context context) {
		this(context,null);
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = 0, sizeHeight = 0; 
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);  
        int sizeWidthTem = MeasureSpec.getSize(widthMeasureSpec);
        
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);  
        int sizeHeightTem = MeasureSpec.getSize(heightMeasureSpec);  
        
        switch(modeHeight){   
            case MeasureSpec.EXACTLY:    
            	sizeHeight = getPaddingTop() + getPaddingBottom() + sizeHeightTem;
                break;
            case MeasureSpec.AT_MOST:   
                sizeHeight = getPaddingTop() + getPaddingBottom() + 5;
                break;
            default:  
            	break;
        } 
        
        Bitmap bmpFull = FormatTools.getInstance().drawable2Bitmap(context.getResources().getDrawable(R.drawable.star_full));
        
        // the view always takes the size of five stars with spacing
        sizeWidth = starWidth * 5 + space * 4;
        
        // Height is the full star bitmap's height, whatever the parent's height spec.
        sizeHeight = bmpFull.getHeight();
		
		// With starWidth 40 and space 10 the width is 40*5 + 10*4 = 240.
		setMeasuredDimension(sizeWidth, sizeHeight);
	}

	
	
	/**
	 * Turns touch rating on or off; it takes effect on the next touch event.
	 */
	public void setOnTouchAble(boolean touchAble) {
		this.touchAble = touchAble;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while touchable tells the framework this view takes the gesture, so its
		// later events also come here.
		boolean flag = true;
		if(touchAble){
			// Only the press sets the rating; moves and releases are ignored.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
                float x = event.getX();
                // The star index is x divided by the step of one star and its space, as drawn. For
                // example, with starWidth 40 and space 10 a touch at x = 110 gives index 2 and
                // progress 3. An index past 4 leaves progress unchanged.
                switch((int)x/(starWidth + space)){
                case 0:
                	setProgress(1);
                	break;
                case 1:
                	setProgress(2);
                	break;
                case 2:
                	setProgress(3);
                	break;
                case 3:
                	setProgress(4);
                	break;
                case 4:
                	setProgress(5);
                	break;    
                default:
                	break;
                }
            }
		}else{
			flag = false;
		}
		return flag;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			Bitmap bmpFull = FormatTools.getInstance().drawable2Bitmap(context.getResources().getDrawable(R.drawable.star_full));
			Bitmap bmpEmpty = FormatTools.getInstance().drawable2Bitmap(context.getResources().getDrawable(R.drawable.star_empty));
			// Star i (0 to 4) is drawn at x = i*(starWidth + space), which is 0, 50, 100, 150 and
			// 200 with starWidth 40 and space 10. The first progress stars use the full bitmap and
			// the rest use the empty one.
			switch(progress){
			case 1:
				canvas.drawBitmap(bmpFull, 0, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 4 + space * 4, 0, mPaint);
				break;
			case 2:
				canvas.drawBitmap(bmpFull, 0, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 4 + space * 4, 0, mPaint);
				break;
			case 3:
				canvas.drawBitmap(bmpFull, 0, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 4 + space * 4, 0, mPaint);
				break;
			case 4:
				canvas.drawBitmap(bmpFull, 0, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 4 + space * 4, 0, mPaint);
				break;
			case 5:
				canvas.drawBitmap(bmpFull, 0, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpFull, starWidth * 4 + space * 4, 0, mPaint);
				break;
			default:
				canvas.drawBitmap(bmpEmpty, 0, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth + space, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 2 + space * 2, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 3 + space * 3, 0, mPaint);
				canvas.drawBitmap(bmpEmpty, starWidth * 4 + space * 4, 0, mPaint);
				break;
			}
		}catch(OutOfMemoryError e){
			// Both bitmaps are made again on every draw; an OutOfMemoryError goes to ExceptionUtil
			// and the frame is left partly or fully undrawn.
			ExceptionUtil.handle(e);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate schedules onDraw and may be called off the UI thread. The value is not
		// checked, so anything outside 1 to 5 draws all empty stars.
		postInvalidate();
	}
}
