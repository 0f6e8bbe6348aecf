// Stand-in for the web barcode service: ZXing renders the code as a JPEG.
package barcodeservice;

import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

public class BarcodeService {
	private static final String FORMATS = " QRCODE=QR_CODE DATAMATRIX=DATA_MATRIX PDF417=PDF_417 UPC-A=UPC_A UPC-E=UPC_E"
			+ " EAN-8=EAN_8 EAN-13=EAN_13 ISBN=EAN_13 CODE39=CODE_39 CODE93=CODE_93 CODE128=CODE_128 CODABAR=CODABAR";

	public static HttpServer start(int port) throws java.io.IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			int status = 200;
			try {
				body = render(exchange.getRequestURI().getRawQuery());
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			} catch (Exception e) {
				status = 400;
				body = String.valueOf(e).getBytes();
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static byte[] render(String query) throws Exception {
		Map<String, String> q = new HashMap<>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String type = q.get("encode"), data = q.getOrDefault("qr_btext_text",
				q.getOrDefault("bdata_matrix", q.getOrDefault("bdata_pdf", q.get("bdata"))));
		Matcher format = Pattern.compile(" " + Pattern.quote(type) + "=(\\w+)").matcher(FORMATS);
		if (!format.find())
			throw new IllegalArgumentException(type);
		BitMatrix m = new MultiFormatWriter().encode(data, BarcodeFormat.valueOf(format.group(1)), 0, 0);
		int scale = Math.min(4, Integer.parseInt(q.get("scale")));
		boolean linear = m.getHeight() == 1;
		int bars = color(q.get("bgcolor"), 0), background = color(q.get("color"), 0xffffff);
		BufferedImage image = new BufferedImage(m.getWidth() * scale,
				linear ? Integer.parseInt(q.get("height")) : m.getHeight() * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, m.get(x / scale, linear ? 0 : y / scale) ? bars : background);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static int color(String hex, int otherwise) {
		return hex.isEmpty() ? otherwise : Integer.parseInt(hex.substring(1), 16);
	}
}
