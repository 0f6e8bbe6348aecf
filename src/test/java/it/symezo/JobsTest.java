/*
 * Tests the text view, scanner and barcode generator one at a time on the device Example.host
 * builds. BA routes the scanner's events, named "scan", to the _scan_ methods, which log them in
 * events so each test compares the whole sequence. drawn renders the text view to a bitmap and
 * measures what it painted; generate and dialog rely on Example.await because their results come
 * from background threads posting to the main looper.
 */
package it.symezo;

import static android.hardware.Camera.CameraInfo.*;
import static android.hardware.Camera.Parameters.*;
import static org.junit.Assert.*;
import static it.symezo.Example.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.*;
import android.graphics.drawable.*;
import android.hardware.Camera;
import android.view.*;
import android.widget.*;

import anywheresoftware.b4a.keywords.*;
import anywheresoftware.b4a.keywords.LayoutBuilder.*;
import anywheresoftware.b4a.objects.*;

import cm.jahswant.*;
import it.symezo.designerscripts.*;
import jalsalin.barcodegenerator.sample.*;
import telvavio.*;

import com.google.zxing.*;
import com.google.zxing.Result;
import com.google.zxing.common.*;

import java.awt.image.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	/**
	 * Filled in order by the _scan_ handlers; JUnit gives each test a fresh instance, so a fresh
	 * list.
	 */
	private final List<String> events = new ArrayList<>();
	private final telvaVio scanner = new telvaVio();
	private final JustifyTextView text = new JustifyTextView();
	private final barcodegenerator generator = new barcodegenerator();
	private final ImageViewWrapper image = new ImageViewWrapper();
	/**
	 * Set by drawn to the first painted pixel's ARGB.
	 */
	private int color;

	public void _scan_scanner_started() {
		events.add("started");
	}

	public void _scan_scanner_stopped() {
		events.add("stopped");
	}

	public void _scan_scanner_touched() {
		events.add("touched");
	}

	public void _scan_scan_error() {
		events.add("error");
	}

	public void _scan_scanresult() {
		// E.g. "Hello from the camera QR_CODE": the result, a space, then the format.
		events.add(scanner.getScanResult() + " " + scanner.getBarcodeFormat());
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp")
	public void designerScriptScalesEveryViewByTheScreenSize() throws Exception {
		host(this);
		PanelWrapper panel = panel(10, 20, 100, 50);
		LS_main.LS_general(new LinkedHashMap<>(Map.of("panel", new ViewWrapperAndAnchor(panel))), 640, 960, 1);
		// Runs the layout pass that requestLayout scheduled, so the view reports its scaled
		// bounds.
		ShadowLooper.idleMainLooper();
		View v = panel.getObject();
		// Each value is 1.3 times the panel's 10, 20, 100, 50; on a 640 by 960 dp screen
		// scaleAll's factor is 1 + rate × (1600 / 800 − 1) = 1 + rate.
		assertEquals(List.of(13, 26, 130, 65), List.of(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()));
	}

	// The box around what the text view draws; color is its first pixel's.
	private Rect drawn(String s, boolean justify) {
		text.SetText(s, justify);
		// Lets the relayout for the new text happen before drawing.
		ShadowLooper.idleMainLooper();
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		text.getObject().draw(new Canvas(b));
		Rect box = null;
		// Scans row by row, so color comes from the topmost, then leftmost painted pixel and box
		// grows to hold every painted one; it stays null if nothing was painted.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 300; x++)
				if (b.getPixel(x, y) != 0)
					if (box == null) {
						box = new Rect(x, y, x, y);
						color = b.getPixel(x, y);
					} else
						box.union(x, y);
		return box;
	}

	@Test
	public void justifiedLinesFillTheWidthBetweenThePaddings() throws Exception {
		text.Initialize(host(this), "text");
		text.AddToParent(screen, 0, 0, 300, 200);
		text.setTextSize(20);
		text.setJustifyTextColor(Color.RED);
		// No padding, so the box edges come from the text alone.
		text.setPadding(0, 0, 0, 0);
		String s = "Every line but the last of a paragraph is stretched to the full width.\nEnd";
		Rect plain = drawn(s, false), justified = drawn(s, true);
		assertEquals(List.of(10, 10), List.of(plain.left, justified.left));
		assertTrue(plain.right < 280 && justified.right >= 286 && justified.right <= 290);
		// Masking off alpha lets an anti-aliased edge pixel still count as red.
		assertEquals(0xff0000, color & 0xffffff);
		text.setJustifyTextGravity(text.GRAVITY_BOTTOM);
		// Bottom gravity moves the text to within 10 px of the 200 px view's bottom.
		assertTrue(drawn(s, true).bottom > 190);
	}

	@Test
	public void designerTextViewTakesThePanelsPlace() throws Exception {
		text._initialize(host(this), null, "text");
		PanelWrapper panel = panel(5, 6, 70, 80);
		text.DesignerCreateView(panel, null, null);
		// The panel leaves the window and the text view goes straight into screen, taking the
		// panel's 5, 6, 70, 80.
		assertEquals(List.of(false, true), List.of(panel.getObject().isAttachedToWindow(), text.getObject().getParent() == screen));
		assertEquals(List.of(5, 6, 70, 80), List.of(text.getLeft(), text.getTop(), text.getWidth(), text.getHeight()));
		text.setLeft(20);
		text.setTop(30);
		// setLeft and setTop only change layout params; the view's own position follows after this
		// layout pass.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(20, 30), List.of(text.getObject().getLeft(), text.getObject().getTop()));
	}

	private Camera start(String cameraToUse, int... cameraFacings) throws Exception {
		// The event name "scan" is what ties the scanner to the _scan_ handlers.
		scanner.Initialize(host(this, cameraFacings), "scan");
		scanner.setCameraToUse(cameraToUse);
		scanner.startScanner();
		// Lets any events posted to the main looper arrive before the test checks them.
		ShadowLooper.idleMainLooper();
		return scanner.getObject().getCamera().getController().camera;
	}

	@Test
	public void scannerOpensTheFrontCameraOnlyWhenAskedAndFailsWithNone() throws Exception {
		// Camera 0 faces front and 1 back; BACK opens 1 although the front camera comes first.
		start("BACK", CAMERA_FACING_FRONT, CAMERA_FACING_BACK);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		scanner.stopScanner();
		scanner.setCameraToUse("FRONT");
		scanner.startScanner();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		scanner.stopScanner();
		// With no cameras left, the next start raises only error.
		ShadowCamera.clearCameraInfo();
		scanner.startScanner();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("started", "stopped", "started", "stopped", "error"), events);
	}

	@Test
	public void scannerReportsACodeOnceWithinTheProtectionTime() throws Exception {
		ShadowCamera camera = shadowOf(start("BACK", CAMERA_FACING_BACK));
		// A minute's protection drops the second identical frame; at 0 the third one is reported
		// again.
		scanner.setSameCodeRescanProtectionTime(60000);
		scanner.setPlaySound(true);
		byte[] frame = frame("src/test/qr.png");
		camera.invokePreviewCallback(frame);
		camera.invokePreviewCallback(frame);
		scanner.setSameCodeRescanProtectionTime(0);
		camera.invokePreviewCallback(frame);
		ShadowLooper.idleMainLooper();
		String code = "Hello from the camera QR_CODE";
		assertEquals(List.of("started", code, code), events);
		// With sound on, each reported code plays one tone, so two.
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void tapTogglesTheTorchAndStopTurnsItOff() throws Exception {
		// Set before start, which schedules the first autofocus after this interval.
		scanner.setAutoFocusInterval(500);
		Camera camera = start("BACK", CAMERA_FACING_BACK);
		// Advances the looper clock 500 ms so the delayed focus request runs.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		scanner.setBackgroudImage("hud");
		assertNotNull(((ImageView) scanner.getObject().getChildAt(0)).getDrawable());
		// A tap logs touched and turns the torch on.
		scanner.getObject().performClick();
		assertEquals(List.of(true, FLASH_MODE_TORCH), List.of(scanner.isTorchOn(), camera.getParameters().getFlashMode()));
		scanner.stopScanner();
		ShadowLooper.idleMainLooper();
		// Stopping also switches the flash off and releases the camera.
		assertEquals(List.of(false, FLASH_MODE_OFF, true), List.of(scanner.isTorchOn(), camera.getParameters().getFlashMode(), shadowOf(camera).isReleased()));
		assertEquals(List.of("started", "touched", "stopped"), events);
	}

	/**
	 * Decodes an image file with ZXing into its text, format and pixel size.
	 */
	private static String read(String dir, String name) throws Exception {
		BufferedImage b = ImageIO.read(new File(dir, name));
		int w = b.getWidth(), h = b.getHeight();
		Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, b.getRGB(0, 0, w, h, null, 0, w)))));
		return r.getText() + " " + r.getBarcodeFormat() + " " + w + "x" + h;
	}

	// Barcode.jpg's code and size, and the size of what the ImageView shows.
	private String generate(String type, String data) throws Exception {
		// Cleared so await waits for this call's image.
		image.getObject().setBackground(null);
		generator._generatebarcode(image, type, data, "", "");
		await(() -> image.getObject().getBackground() != null);
		Bitmap shown = ((BitmapDrawable) image.getObject().getBackground()).getBitmap();
		return read(Common.File.getDirDefaultExternal(), "Barcode.jpg") + " " + shown.getWidth() + "x" + shown.getHeight();
	}

	// The next message box's title and message.
	private String dialog() throws Exception {
		// Remembers the current dialog so await waits for a newer one.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return d.getTitle() + ": " + d.getMessage();
	}

	@Test
	public void generateShowsTheCodeAndFallsBackToCode39AndNull() throws Exception {
		generator._initialize(host(this));
		image.setObject(new ImageView(screen.getContext()));
		assertEquals("Hello QR_CODE 58x58 58x58", generate("qrcode", "Hello"));
		assertEquals("NULL CODE_39 174x50 174x50", generate("NOSUCHTYPE", ""));
	}

	@Test
	public void saveWritesTheFileAndTellsOfItOrOfAnError() throws Exception {
		generator._initialize(host(this));
		String dir = screen.getContext().getFilesDir().toString();
		generator._savebarcode(dir, "code.jpg", "EAN-13", "123456789012", "ff0000", "ffffff", true);
		assertEquals("Success: code.jpg saved.", dialog());
		assertEquals("1234567890128 EAN_13 208x50", read(dir, "code.jpg"));
		// POSTNET is missing from BarcodeService's FORMATS, so it answers 400 and the HTTP status
		// text becomes the error's reason.
		generator._savebarcode("", "", "POSTNET", "12345", "", "", true);
		assertEquals("Error: Reason: Bad Request", dialog());
	}
}
