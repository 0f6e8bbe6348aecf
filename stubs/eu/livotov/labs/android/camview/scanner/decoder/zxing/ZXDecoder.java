// Stand-in for the camera scanner library: ZXing on the centre of an NV21 frame.
package eu.livotov.labs.android.camview.scanner.decoder.zxing;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;

public class ZXDecoder {
	public static String barcodetype;
	private double scanArea = 1;

	public void setScanAreaPercent(double percent) {
		scanArea = percent;
	}

	public String decode(byte[] frame, int width, int height) {
		int w = (int) (width * scanArea), h = (int) (height * scanArea);
		try {
			Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frame, width, height, (width - w) / 2, (height - h) / 2, w, h, false))));
			barcodetype = r.getBarcodeFormat().name();
			return r.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
