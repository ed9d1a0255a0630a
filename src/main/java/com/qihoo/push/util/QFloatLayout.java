/*
 * Builds a small floating notification view in code. A fixed 140 by 70 dp frame holds a horizontal
 * row with the app's launcher icon on the left and a line of text on the right. The text and its
 * colour come from the NotifyBean given to the first constructor. The two AttributeSet
 * constructors leave it null, so their text view stays blank. clear recycles mBitmap when it is
 * set.
 */
package com.qihoo.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.push.network.NotifyBean;
import com.qihoo360.bobao.util.ConvertUtils;

public class QFloatLayout extends FrameLayout {
	private static final String TAG = "QFloatLayout";
	
    Bitmap mBitmap = null;

    NotifyBean info = null;
    String label = "";
       	
    public QFloatLayout(Context context, NotifyBean _info, String _label) {
        super(context);
        
        this.info = _info;
        this.label = _label;
        
        // info and label must be assigned before initLayout, because createView reads info while
        // it builds the text.
        initLayout(context);
    }
    
    public QFloatLayout(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    /**
     * info stays null here, so the text view gets no text or colour.
     */
    public QFloatLayout(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
    	initLayout(context);
    }
    
    private void initLayout(Context context) {
        // A null context skips sizing and children, leaving the frame empty.
        if ( context != null ) {
        	int width = 140;
        	int height = 70;
        	
        	// Width and height go through ConvertUtils.dpToPx, and the frame is anchored top-left
        	// in its parent.
        	this.setLayoutParams(new FrameLayout.LayoutParams(ConvertUtils.dpToPx(context, width),
        			ConvertUtils.dpToPx(context, height), Gravity.LEFT | Gravity.TOP ));
            this.setClickable(true);
            
            this.addView(createView(context));
        }
    }
        
    /**
     * Any Exception or Error inside the try is only logged. The row is attached to the outer frame
     * as the last step, so any throw returns that frame empty.
     */
    public View createView(Context context) {
    	 FrameLayout layout = new FrameLayout(context);
         layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                 FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
    	
    	 try {
             LinearLayout l = new LinearLayout(context);
             l.setOrientation(LinearLayout.HORIZONTAL);
             l.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                     FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));             
             
             ImageButton imb = new ImageButton(context);
             imb.setClickable(false);
             // Gives the button a fully transparent ARGB background, so only the icon shows.
             imb.setBackgroundColor(Color.parseColor("#00000000"));
             
             // The icon takes a fixed 70 dp width, half of the 140 dp frame, and the full height.
             LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ConvertUtils.dpToPx(context, 70), LinearLayout.LayoutParams.FILL_PARENT);             
             ps.gravity = Gravity.LEFT;
             ps.bottomMargin = 0;	    
	    	 ps.topMargin = 0;	    	 
	    	 ps.leftMargin = 0;	    	 
	    	 ps.rightMargin = 0;	    	 
	    	 imb.setLayoutParams(ps);
	    	 
	    	 imb.setPadding(0, 0, 0, 0);

	    	 // FIT_XY stretches the icon to fill its box without keeping the aspect ratio.
	    	 imb.setScaleType(ImageView.ScaleType.FIT_XY);
	    	 
	    	 PackageManager packageManager = context.getPackageManager();
	    	 PackageInfo packageInfo = null;
	 		
    		 // Looks up this app's own package. A NameNotFoundException falls into the catch and
    		 // leaves the frame empty.
    		 packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	 		 // Uses the icon resource id from the application entry of the package info.
	 		 int logoId = packageInfo.applicationInfo.icon;
	 		 
	 		 imb.setImageResource(logoId);
	    	 
	    	 l.addView(imb);

	    	 TextView t = new TextView(context);
	    	 
	    	 // Fills the space left in the row after the 70 dp icon.
	    	 LinearLayout.LayoutParams ps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);	    	
	    	 ps2.gravity = Gravity.CENTER;	    	
	    	 t.setLayoutParams(ps2);
             
	    	 t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	
	         if (this.info != null) {
	        	 t.setText(this.info.text);
	        	 // A red value of -1 means white text. Otherwise the three channels go to
	        	 // Color.rgb; for example, 255, 0, 0 gives red.
	        	 if (-1 == this.info.red)              	 
	        		 t.setTextColor(Color.rgb(255, 255, 255));
	        	 else
	        		 t.setTextColor(Color.rgb(this.info.red, this.info.green, this.info.blue));
	         }
	    	 
	    	 l.addView(t);
	    	 
	    	 layout.addView(l);
         } catch(Exception e) {                 
             LogUtil.logException(TAG, e);            
         } catch(Error e1) {
             LogUtil.logException(TAG, e1);            
         }      
    	
    	
    	return layout;
    }
    
    
    public void clear() {
        // Recycles only a bitmap that exists and is not yet recycled. mBitmap is not reset, so a
        // second call does nothing.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
}
