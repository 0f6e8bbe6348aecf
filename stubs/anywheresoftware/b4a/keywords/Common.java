// Stand-in for the B4A runtime's keywords.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.graphics.*;

import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.*;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.*;

public class Common {
	public static final boolean True = true, False = false;

	public interface DesignerCustomView {
		void _initialize(BA ba, Object activityClass, String EventName);

		void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);
	}

	public static class File {
		public static String getDirDefaultExternal() {
			return BA.applicationContext.getExternalFilesDir(null).toString();
		}

		public static AbsObjectWrapper<OutputStream> OpenOutput(String dir, String name, boolean append)
				throws IOException {
			AbsObjectWrapper<OutputStream> out = new AbsObjectWrapper<>();
			out.setObject(new FileOutputStream(new java.io.File(dir, name), append));
			return out;
		}
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String name) throws IOException {
		AbsObjectWrapper<Bitmap> bitmap = new AbsObjectWrapper<>();
		try (InputStream in = new FileInputStream(new java.io.File(dir, name))) {
			bitmap.setObject(BitmapFactory.decodeStream(in));
		}
		return bitmap;
	}

	/**
	 * Shows a dialog and returns at once, unlike B4A's Msgbox, which is modal and waits for the
	 * user.
	 */
	public static void Msgbox(String message, String title, BA ba) {
		new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
