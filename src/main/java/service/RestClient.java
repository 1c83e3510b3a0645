package service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the app's server. Each answer is the server's JSON, also for an error status; an empty
 * object when the call or the parse failed.
 */
public class RestClient {

	public static JSONObject connectJSON(String url) {
		try {
			return new JSONObject(readBody((HttpURLConnection) new URL(url).openConnection()));
		} catch (IOException | JSONException e) {
			return new JSONObject();
		}
	}

	public static JSONObject connectJSONbyPost(String url, MultipartEntity entity) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The content type carries the multipart boundary from the entity, so the server can
			// split the parts.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			// The body has to be written before readBody asks for the response code, since that
			// call sends the request.
			try (OutputStream out = conn.getOutputStream()) {
				entity.writeTo(out);
			}
			return new JSONObject(readBody(conn));
		} catch (IOException | JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * The response body, read from the error stream when the status is 400 or above. Package-private
	 * so AsyncInvokeURLTask reads its answers the same way.
	 */
	static String readBody(HttpURLConnection conn) throws IOException {
		// For a status of 400 or above getInputStream throws, so the server's JSON for that error
		// is read from the error stream.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		// With no stream the answer is "". That fails to parse, so the callers fall back to an
		// empty object.
		if (in == null)
			return "";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// Decoding happens once at the end, so a multi-byte character split between two reads
		// stays whole.
		return body.toString("UTF-8");
	}
}
