// Stand-in for the B4A runtime's HTTP client, on java.net.
package anywheresoftware.b4a.http;

import anywheresoftware.b4a.BA;

import java.io.*;
import java.net.*;

public class HttpClientWrapper {
	private String eventName;

	public void Initialize(String EventName) {
		eventName = EventName;
	}

	public void Execute(BA ba, HttpUriRequestWrapper request, int taskId) {
		new Thread(() -> {
			HttpResponeWrapper response = new HttpResponeWrapper();
			try {
				response.connection = (HttpURLConnection) new URL(request.url).openConnection();
				int status = response.connection.getResponseCode();
				if (status / 100 == 2)
					raise(ba, "_ResponseSuccess", response, taskId);
				else
					raise(ba, "_ResponseError", response, response.connection.getResponseMessage(), status, taskId);
			} catch (Exception e) {
				raise(ba, "_ResponseError", response, e.getMessage(), -1, taskId);
			}
		}).start();
	}

	private void raise(BA ba, String event, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, true, params);
	}

	public static class HttpUriRequestWrapper {
		private String url;

		public void InitializeGet(String url) {
			this.url = url;
		}
	}

	public static class HttpResponeWrapper {
		private HttpURLConnection connection;

		public void GetAsynchronously(BA ba, String eventName, OutputStream out, boolean closeOutput, int taskId) {
			new Thread(() -> {
				boolean success = true;
				try (InputStream in = connection.getInputStream()) {
					in.transferTo(out);
					if (closeOutput)
						out.close();
				} catch (Exception e) {
					success = false;
				}
				ba.raiseEventFromDifferentThread(this, null, taskId, eventName + "_StreamFinish", true,
						new Object[] { success, taskId });
			}).start();
		}
	}
}
