// Stand-in for the camera scanner library.
package eu.livotov.labs.android.camview.camera;

public class CameraInfo {
	public final int id;
	private final boolean front;

	public CameraInfo(int id, boolean front) {
		this.id = id;
		this.front = front;
	}

	public boolean isFrontFacingCamera() {
		return front;
	}
}
