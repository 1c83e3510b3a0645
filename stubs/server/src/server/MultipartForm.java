/*
 * Test stand-in: a small multipart/form-data reader for StubServer's chat endpoint, which stands in
 * for the app's server at http://backend.example/wondercar/apis/v2/chat. Not part of the app.
 */
package server;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The parts of one multipart/form-data body, by part name. */
final class MultipartForm {

	/** One part: its name, optional file name and content type, and its bytes. */
	static final class Part {
		final String name;
		final String filename;
		final String contentType;
		final byte[] data;

		Part(String name, String filename, String contentType, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}

		/** The part as text, in the charset its Content-Type names (UTF-8 when none). */
		String text() {
			Charset cs = StandardCharsets.UTF_8;
			String cset = param(contentType, "charset");
			if (cset != null) {
				try {
					cs = Charset.forName(cset);
				} catch (RuntimeException e) {
					// unknown charset: keep UTF-8
				}
			}
			return new String(data, cs);
		}
	}

	final Map<String, Part> parts = new LinkedHashMap<>();

	Part get(String name) {
		return parts.get(name);
	}

	/** The text of the named part, or null when there is no such part. */
	String text(String name) {
		Part p = parts.get(name);
		return p == null ? null : p.text();
	}

	/**
	 * Reads a body given its request Content-Type. Throws IllegalArgumentException when the type is not
	 * multipart/form-data with a boundary, or the body has no well-formed parts.
	 */
	static MultipartForm parse(String contentType, byte[] body) {
		if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			throw new IllegalArgumentException("not multipart/form-data");
		}
		String boundary = param(contentType, "boundary");
		if (boundary == null || boundary.isEmpty()) {
			throw new IllegalArgumentException("no boundary");
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = { '\r', '\n', '\r', '\n' };

		MultipartForm form = new MultipartForm();
		int pos = indexOf(body, delim, 0);
		if (pos < 0) {
			throw new IllegalArgumentException("boundary not found");
		}
		pos += delim.length;
		while (true) {
			// "--" after a delimiter closes the body
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				break;
			}
			// skip the rest of the delimiter line
			int eol = indexOf(body, new byte[] { '\r', '\n' }, pos);
			if (eol < 0) {
				throw new IllegalArgumentException("truncated body");
			}
			int partStart = eol + 2;
			int partEnd = indexOf(body, nextDelim, partStart);
			if (partEnd < 0) {
				throw new IllegalArgumentException("unterminated part");
			}
			int hEnd = indexOf(body, headerEnd, partStart);
			String headers;
			int dataStart;
			if (hEnd < 0 || hEnd > partEnd) {
				throw new IllegalArgumentException("part without headers");
			}
			headers = new String(body, partStart, hEnd - partStart, StandardCharsets.UTF_8);
			dataStart = hEnd + 4;

			String disposition = null;
			String type = null;
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
				String value = line.substring(colon + 1).trim();
				if (key.equals("content-disposition")) {
					disposition = value;
				} else if (key.equals("content-type")) {
					type = value;
				}
			}
			String name = param(disposition, "name");
			if (name != null) {
				byte[] data = new byte[partEnd - dataStart];
				System.arraycopy(body, dataStart, data, 0, data.length);
				form.parts.put(name, new Part(name, param(disposition, "filename"), type, data));
			}
			pos = partEnd + nextDelim.length;
		}
		if (form.parts.isEmpty()) {
			throw new IllegalArgumentException("no parts");
		}
		return form;
	}

	/** The value of a "key=value" parameter in a header value like {@code form-data; name="x"}. */
	static String param(String headerValue, String key) {
		if (headerValue == null) {
			return null;
		}
		for (String piece : headerValue.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
