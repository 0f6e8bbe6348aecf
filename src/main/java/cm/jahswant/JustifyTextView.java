/*
 * Wraps a TextViewEx so it can be created either from code or from the visual designer. Initialize
 * must run first, because it builds the view that every other method reaches through getObject.
 * AddToParent and DesignerCreateView place it with absolute BALayout params, which the left and
 * top accessors then read and write directly. The text, size, color, padding and gravity setters
 * forward to the wrapped view.
 */
package cm.jahswant;

import android.graphics.Color;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.example.justifyexample.TextViewEx;

@BA.Version(1.01f)
@BA.ShortName("JustifyTextView")
@BA.Author("Sample Author")
public class JustifyTextView extends ViewWrapper<TextViewEx> implements Common.DesignerCustomView {
	private String _eventName;
	private BA _ba;
	private int _color = Color.BLACK;
	public int GRAVITY_LEFT = 0, GRAVITY_RIGHT = 1, GRAVITY_BOTTOM = 2,
			GRAVITY_TOP = 3, GRAVITY_CENTER_HORIZONTAL = 4,
			GRAVITY_CENTER_VERTICAL = 5, GRAVITY_NONE = 6,
			GRAVITY_FILL_HORIZONTAL = 7, GRAVITY_FILL_VERTICAL = 8;
	@Override
	public void Initialize(final BA ba, String eventName) {
		_initialize(ba, null, eventName);

	}
	@Override
	@BA.Hide
	public void _initialize(final BA ba, Object tag, String eventName) {
		// Stored in lowercase using the framework's culture setting.
		_eventName = eventName.toLowerCase(BA.cul);
		_ba = ba;
	    setObject(new TextViewEx(_ba.context));
	    

	}
   public void AddToParent(ViewGroup vg, @BA.Pixel int Left, @BA.Pixel int Top, @BA.Pixel int Width, @BA.Pixel int Height) {
	   vg.addView(getObject(), new BALayout.LayoutParams(Left, Top, Width, Height));
	 }
   @Override
   public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
	        Map props) {
	   // Puts the view in the placeholder panel's parent at the panel's bounds, then removes the
	   // panel so this view takes its place; the bounds must be read before RemoveView.
	   AddToParent((ViewGroup)base.getObject().getParent(), base.getLeft(), base.getTop(),
			   base.getWidth(), base.getHeight());
	   base.RemoveView();
	   
   }
   @Override
   public void setLeft(int left) {
	   ((BALayout.LayoutParams)getObject().getLayoutParams()).left = left;
	   // Writing the params field alone triggers no relayout, so the parent is asked for one; this
	   // needs the view to already have a parent with BALayout params.
	   getObject().getParent().requestLayout();
   }
   @Override
   public int getLeft () {
	   return ((BALayout.LayoutParams)getObject().getLayoutParams()).left ;
   }
   @Override
   public void setTop (int top) {
	   ((BALayout.LayoutParams)getObject().getLayoutParams()).top = top;
	   getObject().getParent().requestLayout();
   }
   @Override
   public int getTop () {
	   return ((BALayout.LayoutParams)getObject().getLayoutParams()).top ;
   }
   
    public void SetText(String Text, boolean justify){
    	getObject().setText(Text, justify);
    }
    public void setTextSize(int size) {
    	getObject().setTextSize(size);
    }
    public void setJustifyTextColor(int color){
    	getObject().setJustifyTextColor(color);
    }
    // Horizontal padding gets an extra 10 on each side
    public void setPadding(int left,int top, int right, int bottom) {
    	// For example, setPadding(5, 0, 5, 0) gives 15 on the left and right and 0 on the top and
    	// bottom.
    	getObject().setPadding(left+10, top, right+10, bottom); 
    }
    public void setJustifyTextGravity(int gravity) {
    	getObject().setJustifyTextGravity(gravity);
    }
}
