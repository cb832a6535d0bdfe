/*
 * Draws the game through a CTCRenderer and forwards touch and key input to native code. onPause
 * and onResume toggle touchAvailable together with the renderer, so touches are dropped while
 * paused. Move events pass only when allowTouchMove is set and the pointer moved over one pixel
 * since the previous event.
 */
package com.syravan.ctc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 * This view can also be used to capture touch events, such as a user
 * interacting with drawn objects.
 */
class CTCGLSurfaceView extends GLSurfaceView {
    public static boolean allowTouchMove = false;

	public CTCGLSurfaceView(Context context) {
        super(context);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new CTCRenderer(context);

		setFocusable(true);
		setFocusableInTouchMode(true);

        // Models recognised by GetNookType leave the screen free to turn off; all others keep it
        // on.
        if(CTC.GetNookType() > 0) {
        	setKeepScreenOn(false);
        } else {
        	setKeepScreenOn(true);
        }

        // Called last, after focus and screen settings, and it starts the GL rendering thread.
        setRenderer(mRenderer);

    }
    

    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
    	
    	if (touchAvailable){
    		    		
    			float x = e.getX();
    			float y = e.getY();

    			if(e.getAction() == MotionEvent.ACTION_MOVE) {
    				// touchX and touchY update on every event, even unsent moves, so steady 0.6 px
    				// steps are never forwarded.
    				if(allowTouchMove && (Math.abs(x - touchX) > 1 || Math.abs(y - touchY) > 1)) {
	    	    		nativeTouchEvent(e.getAction(), (int) x, (int) y);
    	    		}
    	    	} else {

		    		nativeTouchEvent(e.getAction(), (int) x, (int) y);
		    	}
	    	
	    	touchX = x;
        	touchY = y;
	    	
	    	try {
					// A 30 ms sleep on the input thread throttles the rate at which touches reach
					// native code.
					Thread.sleep(30);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
    	}
        return true;
    }
    
    @Override 
    public void onPause() {  
    	super.onPause();
        touchAvailable = false;
        mRenderer.onPause();
    }
    
    @Override 
    public void onResume() {  
    	super.onResume();
        touchAvailable = true;
        mRenderer.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
      
        // consume the menu key
        if(keyCode == KeyEvent.KEYCODE_MENU) {
        	// Menu is consumed, and back goes to the renderer's nativeBack instead of the
        	// activity.
        	return true;
        }
        
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	mRenderer.nativeBack();
        	return true;
        }
                
        return super.onKeyDown(keyCode, key);
    }
    
    public static native void nativeTouchEvent(int action, int x, int y);

    float touchX;
    float touchY;
	
    /**
     * False until onResume runs, so touches before the first resume are ignored.
     */
    boolean touchAvailable;
	
    CTCRenderer mRenderer;
}
