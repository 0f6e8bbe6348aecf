/*
 * Runs the app's whole flow on a Robolectric device. host fakes the cameras, routes HTTP traffic
 * through the proxy properties to a local BarcodeService, and makes a BALayout the activity's
 * content, kept in the static screen that panel adds views to. run places a scanner and a
 * justified text view through the designer scripts, feeds each picture from the "pictures" system
 * property to the camera as a preview frame, and waits for _scanner_scanresult, which BA calls by
 * name, to show the result and put a QR code into the image.
 */
package it.symezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.hardware.Camera;
import android.widget.*;

import anywheresoftware.b4a.*;
import anywheresoftware.b4a.keywords.LayoutBuilder.*;
import anywheresoftware.b4a.objects.*;

import barcodeservice.*;
import cm.jahswant.*;
import it.symezo.designerscripts.*;
import jalsalin.barcodegenerator.sample.*;
import telvavio.*;

import java.awt.image.*;
import java.io.*;
import java.util.*;
import java.util.function.*;

import javax.imageio.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

// The README's example, playing the B4A runtime and the phone.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
	public static BALayout screen;
	private final telvaVio scanner = new telvaVio();
	private final JustifyTextView text = new JustifyTextView();
	private final ImageViewWrapper image = new ImageViewWrapper();
	private final barcodegenerator generator = new barcodegenerator();

	/**
	 * The picture paths travel as a comma-joined system property because JUnitCore creates the
	 * test instance itself and passes it no arguments.
	 */
	public static void main(String[] pictures) {
		System.setProperty("pictures", String.join(",", pictures));
		JUnitCore.main(Example.class.getName());
	}

	// The phone with these cameras, and the barcode service.
	public static BA host(Object target, int... cameraFacings) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) binds a free port; as the proxy, it receives every HttpURLConnection request
		// whatever its host.
		System.setProperty("http.proxyPort", "" + BarcodeService.start(0).getAddress().getPort());
		// Camera ids follow the argument order: host(t, FRONT, BACK) makes camera 0 front and
		// camera 1 back.
		for (int i = 0; i < cameraFacings.length; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = cameraFacings[i];
			ShadowCamera.addCameraInfo(i, info);
		}
		Activity activity = Robolectric.setupActivity(Activity.class);
		screen = new BALayout(activity);
		activity.setContentView(screen);
		// These statics must be set before anything reads them, such as
		// Common.File.getDirDefaultExternal.
		BA.applicationContext = activity.getApplication();
		BA.packageName = activity.getPackageName();
		// BA indexes target's public methods starting with an underscore, so events reach methods
		// such as _scanner_scanresult.
		return new BA(activity, target);
	}

	/**
	 * Coordinates are pixels inside screen, so host must have run first.
	 */
	public static PanelWrapper panel(int left, int top, int width, int height) {
		PanelWrapper panel = new PanelWrapper();
		panel.setObject(new BALayout(screen.getContext()));
		screen.addView(panel.getObject(), new BALayout.LayoutParams(left, top, width, height));
		return panel;
	}

	// A picture as a 640x480 NV21 preview frame.
	public static byte[] frame(String picture) throws Exception {
		BufferedImage gray = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
		gray.getGraphics().drawImage(ImageIO.read(new File(picture)), 0, 0, 640, 480, null);
		// The gray bytes form the 307200-byte Y plane that NV21 starts with; copyOf pads with
		// zeros up to 460800 bytes for the chroma half.
		return Arrays.copyOf(((DataBufferByte) gray.getRaster().getDataBuffer()).getData(), 640 * 480 * 3 / 2);
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		// Stops after 1000 rounds of about 10 ms without failing, so callers check the outcome
		// themselves; idling the main looper runs events posted from other threads.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	@Test
	public void run() throws Exception {
		BA ba = host(this, Camera.CameraInfo.CAMERA_FACING_BACK);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		scanner._initialize(ba, null, "scanner");
		scanner.DesignerCreateView(panel(0, 0, 320, 180), null, null);
		views.put("scanner", new ViewWrapperAndAnchor(scanner));
		text._initialize(ba, null, "text");
		text.DesignerCreateView(panel(0, 180, 320, 110), null, null);
		views.put("text", new ViewWrapperAndAnchor(text));
		LS_main.LS_general(views, 320, 470, 1);
		// Cleared so the second script gets only the image.
		views.clear();
		image.setObject(new ImageView(ba.context));
		screen.addView(image.getObject(), new BALayout.LayoutParams(105, 290, 110, 110));
		views.put("image", new ViewWrapperAndAnchor(image));
		LS_main2.LS_general(views, 320, 470, 1);
		generator._initialize(ba);

		scanner.setBackgroudImage("hud");
		scanner.startScanner();
		text.SetText("Show a barcode to the camera.", true);
		Camera camera = scanner.getObject().getCamera().getController().camera;
		for (String picture : System.getProperty("pictures").split(",")) {
			// Cleared so await waits for this picture's code rather than the previous one's.
			image.getObject().setBackground(null);
			shadowOf(camera).invokePreviewCallback(frame(picture));
			// If nothing is read in time, code stays null and only the text is printed.
			await(() -> image.getObject().getBackground() != null);
			Drawable code = image.getObject().getBackground();
			System.out.println(picture + ": " + text.getObject().getText()
					+ (code == null ? "" : ", barcode " + code.getIntrinsicWidth() + "x" + code.getIntrinsicHeight()));
		}
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("screen.png"));
		scanner.stopScanner();
	}

	public void _scanner_scanresult() throws Exception {
		text.SetText("The camera read a " + scanner.getBarcodeFormat() + ": " + scanner.getScanResult()
				+ ". Its QR code is below.", true);
		generator._generatebarcode(image, "QRCODE", scanner.getScanResult(), "", "");
	}
}
