/*
 * Wraps a ScannerLiveView as a B4A custom view that decodes codes with a ZXing decoder and reports
 * scanner events back under the caller's event prefix. Initialize creates the view and attaches
 * the click and scanner listeners. AddToParent or DesignerCreateView then places the view, and
 * startScanner chooses the camera and starts decoding. The position and size accessors edit the
 * BALayout.LayoutParams directly, so the view must already have a parent. The torch flag and
 * autofocus interval are static and are shared by every instance.
 */
package telvavio;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import eu.livotov.labs.android.camview.ScannerLiveView;
import eu.livotov.labs.android.camview.camera.CameraController;
import eu.livotov.labs.android.camview.camera.CameraInfo;
import eu.livotov.labs.android.camview.scanner.decoder.zxing.ZXDecoder;

import java.util.List;

@BA.Version(1.01f)
@BA.ShortName("zxScannerLiveView")
@BA.ActivityObject
@BA.Author("Github: Sample Author, Wrapper: Sample Porter")
public class telvaVio extends ViewWrapper<ScannerLiveView> implements
		Common.DesignerCustomView {

	@BA.Hide
	public static boolean torchOnOff = false;
	@BA.Hide
	public static long autofocusinterval = 2000;

	private String eventName;
	private BA ba;
	private String scanresult = "";
	private ScannerLiveView cv;
	private CameraController controller;
	private boolean flashStatus;
	/**
	 * scannerOn is set by the scanner start and stop callbacks and gates flash toggling on tap;
	 * flashOn lets stopScanner turn the flash off.
	 */
	private boolean scannerOn = false, flashOn = false;

	public String FRONT="FRONT";
	public String BACK="BACK";
	public String mfrontOrBack = BACK;

	@Override
	public void Initialize(BA ba, String EventName) {
		_initialize(ba, null, EventName);
	}

	@Override
	@BA.Hide
	public void _initialize(BA ba, Object Wrapper, String EventName) {
		// Lower-casing means a prefix such as "Scan1" raises "scan1_scanresult".
		eventName = EventName.toLowerCase(BA.cul);
		this.ba = ba;
		cv = new ScannerLiveView(ba.context);
		// setObject must run before addListener, because the listeners pass getObject() as the
		// event sender.
		setObject(cv);
		addListener();
	}

	@BA.Hide
	public void AddToParent(ViewGroup parent, @BA.Pixel int Left, @BA.Pixel int Top,
			@BA.Pixel int Width, @BA.Pixel int Height) {
		parent.addView(cv, new BALayout.LayoutParams(Left, Top, Width, Height));
	}

	@Override
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
			Map Props) {
		// Adds the scanner to the designer panel's parent at the panel's bounds, then removes the
		// panel so the scanner takes its place.
		AddToParent((ViewGroup) base.getObject().getParent(), base.getLeft(),
				base.getTop(), base.getWidth(), base.getHeight());
		base.RemoveView();
	}

	@Override
	public void setLeft(int left) {
		((BALayout.LayoutParams) cv.getLayoutParams()).left = left;
		// requestLayout applies the edited params; this needs cv to have a parent.
		cv.getParent().requestLayout();
	}

	@Override
	public int getLeft() {
		return ((BALayout.LayoutParams) cv.getLayoutParams()).left;
	}

	@Override
	public void setTop(int top) {
		((BALayout.LayoutParams) cv.getLayoutParams()).top = top;
		cv.getParent().requestLayout();
	}

	@Override
	public int getTop() {
		return ((BALayout.LayoutParams) cv.getLayoutParams()).top;
	}

	@Override
	public void setWidth(int width) {
		((BALayout.LayoutParams) cv.getLayoutParams()).width = width;
		cv.getParent().requestLayout();
	}

	@Override
	public int getWidth() {
		return ((BALayout.LayoutParams) cv.getLayoutParams()).width;
	}

	@Override
	public void setHeight(int height) {
		((BALayout.LayoutParams) cv.getLayoutParams()).height = height;
		cv.getParent().requestLayout();
	}

	@Override
	public int getHeight() {
		return ((BALayout.LayoutParams) cv.getLayoutParams()).height;
	}

	public void startScanner() {
		
		// Stays null when the device has no front-facing camera.
		CameraInfo cam = null;

		// look up the device's front camera, if it has one
		List<CameraInfo> cameras = cv.getAvailableCameras();
		for (CameraInfo camera : cameras) {
			if (camera.isFrontFacingCamera()) {
				cam = camera;
				break;
			}
		}

		// The front camera is used only when mfrontOrBack is exactly "FRONT" and one was found.
		// Otherwise the no-argument startScanner is used, so "front" or a missing front camera
		// both fall back to it.
		if(cam!=null&&"FRONT".equals(mfrontOrBack)){
			ZXDecoder decoder = new ZXDecoder();
		    // A scan area of 1.0 decodes across the whole preview.
		    decoder.setScanAreaPercent(1.0);
		    cv.setDecoder(decoder);
		    cv.startScanner(cam);
		}else{
			ZXDecoder decoder = new ZXDecoder();
            decoder.setScanAreaPercent(1.0);
            cv.setDecoder(decoder);
            cv.startScanner();
		}
	}

	@BA.Hide
	public void addListener() {
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap toggles the flash only while the scanner is running; the touch event is
				// raised either way.
				if (scannerOn) {
					toggleFlash();
				}

				// Events are raised only when a matching sub exists, and none of them carries
				// arguments.
				if (ba.subExists(eventName + "_scanner_touched")) {
					ba.raiseEventFromDifferentThread(telvaVio.this
							.getObject(), null, 0, eventName
							+ "_scanner_touched", true, new Object[] {});
				}
			}
		});

		cv.setScannerViewEventListener(new ScannerLiveView.ScannerViewEventListener() {

			public void onScannerStarted(ScannerLiveView scanner) {
				scannerOn = true;
				if (ba.subExists(eventName + "_scanner_started")) {
					ba.raiseEventFromDifferentThread(telvaVio.this
							.getObject(), null, 0, eventName
							+ "_scanner_started", true, new Object[] {});
				}
			}

			public void onScannerStopped(ScannerLiveView scanner) {
				scannerOn = false;
				if (ba.subExists(eventName + "_scanner_stopped")) {
					ba.raiseEventFromDifferentThread(telvaVio.this
							.getObject(), null, 0, eventName
							+ "_scanner_stopped", true, new Object[] {});
				}
			}

			public void onScannerError(Throwable err) {
				if (ba.subExists(eventName + "_scan_error")) {
					ba
							.raiseEventFromDifferentThread(telvaVio.this
									.getObject(), null, 0, eventName
									+ "_scan_error", true, new Object[] {});
				}
			}

			public void onCodeScanned(String data) {
				// The result is stored before the event fires, so the handler can read it with
				// getScanResult.
				scanresult = data;
				if (ba.subExists(eventName + "_scanresult")) {
					ba.raiseEventFromDifferentThread(telvaVio.this
							.getObject(), null, 0, eventName + "_scanresult",
							true, new Object[] {});
				}
			}
		});
	}

	public void toggleFlash() {
		if (!flashOn) {
			flashOn = true;
		} else {
			flashOn = false;
		}

		// flashStatus flips on every call and is passed to the camera controller; torchOnOff
		// copies it for isTorchOn.
		flashStatus = !flashStatus;
		torchOnOff = flashStatus;
		cv.getCamera().getController().switchFlashlight(flashStatus);
	}

	public void setPlaySound(boolean play) {
		cv.setPlaySound(play);
	}

	public void setHudVisible(boolean visible) {
		cv.setHudVisible(visible);
	}

	public void stopScanner() {
		// When the flash is on, it is switched off before the scanner stops.
		if (flashOn) {
			toggleFlash();
			flashOn = false;
			scannerOn = false;
		}

		cv.stopScanner();
	}

	public String getScanResult() {
		return scanresult;
	}

	//start with back camera = default
	public void setCameraToUse(String frontOrRear){
		// startScanner compares this value with "FRONT" exactly and is case-sensitive.
		mfrontOrBack=frontOrRear;
	}
	
	public void setSameCodeRescanProtectionTime(long millis) {
		cv.setSameCodeRescanProtectionTime(millis);
	}

	public void setBackgroudImage(String name) {
		// Looks up the drawable by name in the app package; Android returns 0 when no resource has
		// that name.
		int id = BA.applicationContext.getResources().getIdentifier(name,
				"drawable", BA.packageName);
		cv.setHudImageResource(id);
	}

	public boolean isTorchOn() {
		return torchOnOff;
	}

	public void setAutoFocusInterval(long millis) {
		autofocusinterval = millis;
	}
	
	public String getBarcodeFormat() {
		// Reads a static field of ZXDecoder, not state held by this instance.
		return ZXDecoder.barcodetype;
	}
}
