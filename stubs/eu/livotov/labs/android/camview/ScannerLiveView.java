// Stand-in for the camera scanner library, on android.hardware.Camera.
package eu.livotov.labs.android.camview;

import android.content.Context;
import android.hardware.Camera;
import android.media.*;
import android.os.Handler;
import android.widget.*;

import eu.livotov.labs.android.camview.camera.*;
import eu.livotov.labs.android.camview.scanner.decoder.zxing.ZXDecoder;

import java.util.*;

import telvavio.telvaVio;

public class ScannerLiveView extends FrameLayout {
	public interface ScannerViewEventListener {
		void onScannerStarted(ScannerLiveView scanner);
		void onScannerStopped(ScannerLiveView scanner);
		void onScannerError(Throwable err);
		void onCodeScanned(String data);
	}

	private final ImageView hud;
	private final Handler handler = new Handler();
	private ScannerViewEventListener listener;
	private ZXDecoder decoder;
	private CameraController controller;
	private boolean playSound;
	private long protectionTime, lastTime;
	private String lastCode;

	private final Runnable focus = new Runnable() {
		public void run() {
			controller.camera.autoFocus(null);
			handler.postDelayed(this, telvaVio.autofocusinterval);
		}
	};

	public ScannerLiveView(Context context) {
		super(context);
		hud = new ImageView(context);
		addView(hud, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public List<CameraInfo> getAvailableCameras() {
		List<CameraInfo> cameras = new ArrayList<>();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			cameras.add(new CameraInfo(i, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
		}
		return cameras;
	}

	public void startScanner() {
		List<CameraInfo> cameras = getAvailableCameras();
		if (cameras.isEmpty())
			listener.onScannerError(new RuntimeException("No camera"));
		else
			startScanner(cameras.stream().filter(c -> !c.isFrontFacingCamera()).findFirst().orElse(cameras.get(0)));
	}

	public void startScanner(CameraInfo info) {
		Camera camera;
		try {
			camera = Camera.open(info.id);
		} catch (RuntimeException e) {
			listener.onScannerError(e);
			return;
		}
		controller = new CameraController(camera);
		camera.setPreviewCallback((data, cam) -> {
			Camera.Size size = cam.getParameters().getPreviewSize();
			String code = decoder.decode(data, size.width, size.height);
			long now = System.currentTimeMillis();
			if (code == null || code.equals(lastCode) && now - lastTime < protectionTime)
				return;
			lastCode = code;
			lastTime = now;
			if (playSound)
				new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			listener.onCodeScanned(code);
		});
		camera.startPreview();
		handler.postDelayed(focus, telvaVio.autofocusinterval);
		listener.onScannerStarted(this);
	}

	public void stopScanner() {
		if (controller == null)
			return;
		handler.removeCallbacks(focus);
		controller.camera.setPreviewCallback(null);
		controller.camera.stopPreview();
		controller.camera.release();
		controller = null;
		listener.onScannerStopped(this);
	}

	public ScannerLiveView getCamera() {
		return this;
	}

	public CameraController getController() {
		return controller;
	}

	public void setDecoder(ZXDecoder decoder) {
		this.decoder = decoder;
	}

	public void setScannerViewEventListener(ScannerViewEventListener listener) {
		this.listener = listener;
	}

	public void setPlaySound(boolean play) {
		playSound = play;
	}

	public void setSameCodeRescanProtectionTime(long millis) {
		protectionTime = millis;
	}

	public void setHudVisible(boolean visible) {
		hud.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setHudImageResource(int id) {
		hud.setImageResource(id);
	}
}
