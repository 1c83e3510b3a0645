/*
 * Test stand-in for the Wonder Cars servers, which can't be had here:
 *   https://backend.example/wondercar/apis/v2/{appdata,appbuffer,chat}           (BackgroundService)
 *   https://dashboard.sample-motors.example/apis/v2/{registerrequest,applogin}  (login fragments)
 * Listens on 127.0.0.1:443 (HTTPS for both host names, key store stubs/server/dashboard.p12); the JVM is
 * pointed at it with -Djdk.net.hosts.file=stubs/server/hosts and -Djavax.net.ssl.trustStore=stubs/server/dashboard.p12.
 * State lives in memory, seeded from stubs/server/data.json. Not part of the app.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

	/** The key StaticConfig.getCMSPass() sends as api_key. */
	static final String API_KEY = "wc-android-2f8e41";
	static final String STORE_PASSWORD = "changeit";

	private static HttpsServer https;
	private static ExecutorService executor;

	/** Guards the state below; handlers take it, start/stop/reset take it around the state only. */
	private static final Object LOCK = new Object();
	private static JSONObject seed = new JSONObject();
	private static final Map<String, JSONObject> users = new HashMap<>();
	private static final Map<String, String> otps = new HashMap<>();
	private static final Map<String, Set<Integer>> delivered = new HashMap<>();
	private static final Map<String, String> deviceTokens = new HashMap<>();
	private static JSONArray chat = new JSONArray();
	private static int lastChatId = 0;
	private static final SecureRandom RANDOM = new SecureRandom();

	private StubServer() {
	}

	/** Starts the listener with the seed data; does nothing when already running. */
	public static synchronized void start() {
		if (https != null) {
			return;
		}
		File dir = new File(System.getProperty("stub.dir", "stubs/server"));
		load(dir);
		HttpsServer s = null;
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		});
		try {
			InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });

			s = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "dashboard.p12"))));
			s.createContext("/apis/v2/", StubServer::handleDashboard);
			s.createContext("/wondercar/apis/v2/", StubServer::handleBackend);
			s.createContext("/", StubServer::notFound);
			s.setExecutor(executor);

			s.start();
			https = s;
		} catch (Exception e) {
			if (s != null) {
				s.stop(0);
			}
			executor.shutdownNow();
			executor = null;
			throw new IllegalStateException("StubServer could not start on 127.0.0.1:443 (needs root; is another one running?)", e);
		}
	}

	/** Stops the listener; the state is kept until the next start() or reset(). */
	public static synchronized void stop() {
		if (https != null) {
			https.stop(0);
			executor.shutdownNow();
			https = null;
			executor = null;
		}
	}

	/** Throws away all changes (issued OTPs, delivered messages, stored chat, device tokens) and reloads data.json. */
	public static synchronized void reset() {
		load(new File(System.getProperty("stub.dir", "stubs/server")));
	}

	/** The OTP last issued to the phone by registerrequest (what the printed SMS tells), or null. */
	public static String issuedOtp(String phone) {
		synchronized (LOCK) {
			return otps.get(phone);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("StubServer running: https://backend.example/wondercar/apis/v2/ and "
				+ "https://dashboard.sample-motors.example/apis/v2/ on 127.0.0.1:443 (data: "
				+ new File(System.getProperty("stub.dir", "stubs/server"), "data.json") + ")");
		Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- state

	private static void load(File dir) {
		File f = new File(dir, "data.json");
		JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("StubServer: cannot read " + f.getAbsolutePath(), e);
		}
		synchronized (LOCK) {
			seed = data;
			users.clear();
			otps.clear();
			delivered.clear();
			deviceTokens.clear();
			JSONArray us = data.optJSONArray("users");
			for (int i = 0; us != null && i < us.length(); i++) {
				JSONObject u = us.optJSONObject(i);
				users.put(u.optString("phone"), u);
			}
			chat = data.optJSONArray("chat") != null ? data.optJSONArray("chat") : new JSONArray();
			lastChatId = 0;
			for (int i = 0; i < chat.length(); i++) {
				lastChatId = Math.max(lastChatId, chat.optJSONObject(i).optInt("msgId"));
			}
		}
	}

	private static SSLContext sslContext(File p12) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(p12)) {
			ks.load(in, STORE_PASSWORD.toCharArray());
		}
		// Whatever TLS the JVM's providers give first: the JDK's own outside Robolectric, Conscrypt inside its
		// sandbox (there the JDK's TLS classes fail to initialise, Conscrypt's EC parameters come first).
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		SSLContext ctx = SSLContext.getInstance("TLS");
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	// ---------------------------------------------------------------- dashboard (https)

	private static void handleDashboard(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex);
			JSONObject out;
			synchronized (LOCK) {
				if (path.equals("/apis/v2/registerrequest")) {
					out = registerRequest(q);
				} else if (path.equals("/apis/v2/applogin")) {
					if (!API_KEY.equals(q.get("api_key"))) {
						send(ex, 403, new JSONObject().put("error", "Invalid api key"));
						return;
					}
					out = appLogin(q);
				} else {
					notFound(ex);
					return;
				}
			}
			send(ex, 200, out);
		} catch (JSONException | RuntimeException e) {
			fail(ex, e);
		}
	}

	private static JSONObject registerRequest(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("phone", "").trim();
		if (!phone.matches("\\d{10}")) {
			return new JSONObject().put("error", "Please enter a valid 10 digit mobile number.");
		}
		if (!users.containsKey(phone)) {
			return new JSONObject().put("error", "This mobile number is not registered with Wonder Cars.");
		}
		StringBuilder otp = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			otp.append((char) ('A' + RANDOM.nextInt(26)));
		}
		otps.put(phone, otp.toString());
		System.out.println("SMS to " + phone + ": your Wonder Cars password is " + otp);
		return new JSONObject().put("success", "true");
	}

	private static JSONObject appLogin(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("phone", "").trim();
		String otp = q.getOrDefault("otp", "").trim();
		String issued = otps.get(phone);
		if (issued != null && issued.equalsIgnoreCase(otp)) {
			return new JSONObject().put("success", "true");
		}
		return new JSONObject().put("error", "Incorrect password");
	}

	// ---------------------------------------------------------------- backend (https)

	private static void handleBackend(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex);
			String name = path.substring("/wondercar/apis/v2/".length());
			if (!name.equals("appdata") && !name.equals("appbuffer") && !name.equals("chat")) {
				notFound(ex);
				return;
			}
			if (!API_KEY.equals(q.get("api_key"))) {
				send(ex, 403, new JSONObject().put("error", "Invalid api key"));
				return;
			}
			JSONObject out;
			if (name.equals("chat")) {
				byte[] body;
				try (InputStream in = ex.getRequestBody()) {
					body = in.readAllBytes();
				}
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				synchronized (LOCK) {
					out = chatPost(ex.getRequestMethod(), type, body);
				}
			} else {
				synchronized (LOCK) {
					out = name.equals("appdata") ? appData(q) : appBuffer(q);
				}
			}
			send(ex, 200, out);
		} catch (JSONException | RuntimeException e) {
			fail(ex, e);
		}
	}

	private static JSONObject appData(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("phone", "").trim();
		JSONObject user = users.get(phone);
		if (user == null) {
			return new JSONObject().put("error", "Unknown user");
		}
		String token = q.get("device_token");
		if (token != null && !token.isEmpty()) {
			if (!token.equals(deviceTokens.put(phone, token))) {
				System.out.println("Device token for " + phone + ": " + token);
			}
		}
		JSONObject out = new JSONObject();
		out.put("android_version", seed.optString("android_version", "0"));

		// payments newer than payment_changeset
		int paymentChangeset = intParam(q, "payment_changeset");
		int latest = 0;
		JSONArray history = new JSONArray();
		JSONArray payments = user.optJSONArray("payments");
		for (int i = 0; payments != null && i < payments.length(); i++) {
			JSONObject p = payments.getJSONObject(i);
			int id = p.getInt("trxn_id");
			latest = Math.max(latest, id);
			if (id > paymentChangeset) {
				history.put(new JSONObject().put("trxn_id", id).put("amount", p.optString("amount"))
						.put("date", p.optString("date")).put("description", p.optString("description")));
			}
		}
		out.put("payments", new JSONObject().put("latest_payment_trxn_id", latest).put("payment_history", history));

		// inbox messages for this phone not delivered to it yet; they count as delivered from now on
		Set<Integer> seen = delivered.computeIfAbsent(phone, k -> new HashSet<>());
		JSONArray newMessages = new JSONArray();
		JSONArray messages = seed.optJSONArray("messages");
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			JSONArray to = m.optJSONArray("phones");
			if (to != null && !contains(to, phone)) {
				continue;
			}
			int id = m.getInt("id");
			if (seen.add(id)) {
				newMessages.put(new JSONObject().put("id", id).put("subject", m.optString("subject"))
						.put("text", m.optString("text")).put("date", m.optString("date"))
						.put("cfa_type", m.optInt("cfa_type")).put("cfa_details", m.optString("cfa_details"))
						.put("image", m.optString("image")));
			}
		}
		out.put("new_messages", newMessages);

		// tooltips and offers only when the server's changeset is newer
		JSONObject tooltips = seed.optJSONObject("tooltips");
		if (tooltips != null && tooltips.optInt("changeset") > intParam(q, "changeset")) {
			out.put("tooltips", new JSONObject().put("changeset", String.valueOf(tooltips.optInt("changeset")))
					.put("arr", tooltips.optJSONArray("arr")));
		}
		JSONObject offers = seed.optJSONObject("offers");
		if (offers != null && offers.optInt("changeset") > intParam(q, "offers_changeset")) {
			out.put("offers", new JSONObject().put("changeset", String.valueOf(offers.optInt("changeset")))
					.put("arr", offers.optJSONArray("arr")));
		}

		// staff chat messages (service advisor -2, CEO -1) above chat_changeset
		int chatChangeset = intParam(q, "chat_changeset");
		JSONArray chatData = new JSONArray();
		for (int i = 0; i < chat.length(); i++) {
			JSONObject c = chat.getJSONObject(i);
			int sender = c.optInt("msgSender");
			if (phone.equals(c.optString("phone")) && (sender == -1 || sender == -2) && c.optInt("msgId") > chatChangeset) {
				chatData.put(new JSONObject().put("msgId", c.getInt("msgId")).put("msg", c.optString("msg"))
						.put("msgSender", sender).put("msgTime", c.optString("msgTime")));
			}
		}
		out.put("chat", new JSONObject().put("chat_data", chatData));
		return out;
	}

	private static JSONObject appBuffer(Map<String, String> q) throws JSONException {
		String phone = q.getOrDefault("phone", "").trim();
		JSONObject user = users.get(phone);
		JSONArray cars = user == null ? null : user.optJSONArray("cars");
		if (cars == null || cars.length() == 0) {
			return new JSONObject().put("error", "true").put("text", "DATA_NOT_FOUND");
		}
		JSONObject text = new JSONObject()
				.put("user_details", new JSONObject().put("owner", user.optString("owner")))
				.put("car_details", cars);
		return new JSONObject().put("error", "false")
				.put("changeset", String.valueOf(user.optInt("car_changeset")))
				.put("text", text);
	}

	private static JSONObject chatPost(String method, String contentType, byte[] body) throws JSONException {
		Map<String, List<FileItem>> form;
		try {
			if (!"POST".equalsIgnoreCase(method)) {
				throw new FileUploadException("not a POST");
			}
			DiskFileItemFactory factory = new DiskFileItemFactory(body.length, null);
			factory.setDefaultCharset("UTF-8");
			form = new FileUpload(factory).parseParameterMap(requestContext(contentType, body));
		} catch (FileUploadException e) {
			return new JSONObject().put("error", true).put("reqId", 0);
		}
		int reqId;
		try {
			reqId = Integer.parseInt(text(form, "reqId").trim());
		} catch (RuntimeException e) {
			return new JSONObject().put("error", true).put("reqId", 0);
		}
		JSONObject refused = new JSONObject().put("error", true).put("reqId", reqId);

		String sender = text(form, "sender") == null ? "" : text(form, "sender").trim();
		if (!users.containsKey(sender)) {
			return refused;
		}
		int receiver;
		int msgType;
		try {
			receiver = text(form, "receiver") == null ? -2 : Integer.parseInt(text(form, "receiver").trim());
			msgType = text(form, "msgType") == null ? 0 : Integer.parseInt(text(form, "msgType").trim());
		} catch (NumberFormatException e) {
			return refused;
		}
		String city = text(form, "city") == null ? "" : text(form, "city");

		String msg;
		int imageBytes = 0;
		FileItem img = part(form, "img");
		String message = text(form, "message");
		if (message != null && !message.trim().isEmpty()) {
			msg = message;
		} else if (img != null && img.getSize() > 0) {
			msg = img.getName() != null && !img.getName().isEmpty() ? img.getName() : "image.jpg";
			imageBytes = (int) img.getSize();
		} else {
			return refused;
		}

		int id = ++lastChatId;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date());
		chat.put(new JSONObject().put("msgId", id).put("phone", sender).put("msg", msg).put("msgSender", 1)
				.put("receiver", receiver).put("msgType", msgType).put("city", city).put("imageBytes", imageBytes)
				.put("msgTime", time));
		System.out.println("Chat from " + sender + " to " + receiver + " (reqId " + reqId + ", id " + id + "): "
				+ (imageBytes > 0 ? "image " + msg + ", " + imageBytes + " bytes" : msg));
		return new JSONObject().put("error", false).put("reqId", reqId).put("msgInsertId", id);
	}

	/** The first part of that name, or null. */
	private static FileItem part(Map<String, List<FileItem>> form, String name) {
		List<FileItem> items = form.get(name);
		return items == null ? null : items.get(0);
	}

	/** The text of the named part, in the charset its Content-Type names (UTF-8 when none), or null. */
	private static String text(Map<String, List<FileItem>> form, String name) {
		FileItem item = part(form, name);
		return item == null ? null : item.getString();
	}

	/** The chat POST's body and Content-Type, as commons-fileupload reads a request. */
	private static UploadContext requestContext(String contentType, byte[] body) {
		return new UploadContext() {
			@Override
			public String getCharacterEncoding() {
				return null;
			}

			@Override
			public String getContentType() {
				return contentType;
			}

			@Override
			public int getContentLength() {
				return body.length;
			}

			@Override
			public long contentLength() {
				return body.length;
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(body);
			}
		};
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				q.put(k, v);
			}
		}
		return q;
	}

	private static int intParam(Map<String, String> q, String key) {
		try {
			return Integer.parseInt(q.getOrDefault(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean contains(JSONArray arr, String value) {
		for (int i = 0; i < arr.length(); i++) {
			if (value.equals(arr.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static void notFound(HttpExchange ex) throws IOException {
		try {
			send(ex, 404, new JSONObject().put("error", "Not found"));
		} catch (JSONException e) {
			ex.close();
		}
	}

	private static void fail(HttpExchange ex, Exception e) throws IOException {
		System.out.println("StubServer: " + ex.getRequestURI() + " failed: " + e);
		try {
			send(ex, 500, new JSONObject().put("error", "Server error"));
		} catch (JSONException je) {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
		ex.close();
	}
}
