// Stand-in for the camera scanner library.
package eu.livotov.labs.android.camview.camera;

import android.hardware.Camera;

public class CameraController {
	public final Camera camera;

	public CameraController(Camera camera) {
		this.camera = camera;
	}

	public void switchFlashlight(boolean on) {
		Camera.Parameters p = camera.getParameters();
		p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
	}
}
