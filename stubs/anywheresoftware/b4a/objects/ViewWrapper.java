// Stand-in for the B4A runtime: a view placed by its BALayout.LayoutParams.
package anywheresoftware.b4a.objects;

import android.view.*;

import anywheresoftware.b4a.*;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/**
	 * Empty in this stub; B4A's ViewWrapper.Initialize creates the wrapped view and hooks up its
	 * events.
	 */
	public void Initialize(BA ba, String eventName) {
	}

	private BALayout.LayoutParams params() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	public void setLeft(int left) {
		params().left = left;
		getObject().requestLayout();
	}

	public int getLeft() {
		return params().left;
	}

	public void setTop(int top) {
		params().top = top;
		getObject().requestLayout();
	}

	public int getTop() {
		return params().top;
	}

	public void setWidth(int width) {
		params().width = width;
		getObject().requestLayout();
	}

	public int getWidth() {
		return params().width;
	}

	public void setHeight(int height) {
		params().height = height;
		getObject().requestLayout();
	}

	public int getHeight() {
		return params().height;
	}

	public void RemoveView() {
		((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
