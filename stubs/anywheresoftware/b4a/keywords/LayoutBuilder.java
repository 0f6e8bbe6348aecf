// Stand-in for the B4A runtime: the designer scripts' scaling.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.Map;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Scales only position and size; B4A's auto scaling also scales text size.
	 */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			DisplayMetrics dm = v.vw.getObject().getResources().getDisplayMetrics();
			double s = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 480) - 1);
			v.vw.setLeft((int) Math.round(v.vw.getLeft() * s));
			v.vw.setTop((int) Math.round(v.vw.getTop() * s));
			v.vw.setWidth((int) Math.round(v.vw.getWidth() * s));
			v.vw.setHeight((int) Math.round(v.vw.getHeight() * s));
		}
	}
}
