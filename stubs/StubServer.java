// Local stand-in for the app's fleet server (http://fleet.example/) and for the two Google web
// services the app calls: Places Autocomplete (https://maps.googleapis.com) and Geocoding
// (http://maps.google.com). Bookings, cancellations and feedback are kept in memory; places come
// from stubs/places.txt. Run as root: java stubs/StubServer.java (ports 80 and 443 on 127.0.0.1).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	static final Path DIR = Path.of(System.getProperty("stubs.dir", "stubs"));
	static final List<String[]> places = new ArrayList<>();
	static final List<String> registrations = new ArrayList<>();
	static final Map<String, Map<String, String>> bookings = new LinkedHashMap<>();
	static final List<Map<String, String>> feedback = new ArrayList<>();
	static final AtomicInteger nextBooking = new AtomicInteger(1001);

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(DIR.resolve("places.txt"))) {
			if (!line.isBlank() && !line.startsWith("#"))
				places.add(line.split("\\|"));
		}
		SSLContext ssl = sslContext(DIR.resolve("keys"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", StubServer::handle);
			server.start();
		}
		System.out.println("READY");
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String body;
		String type = "application/json";
		switch (path) {
		case "/gcm_register.php":
			boolean known = registrations.contains(p.get("register_id"));
			if (!known && !blank(p.get("register_id")))
				registrations.add(p.get("register_id"));
			body = "[{\"status\":\"" + (blank(p.get("register_id")) ? "0" : known ? "-1" : "1") + "\"}]";
			break;
		case "/booking-api.php":
			if (blank(p.get("CallerName")) || blank(p.get("PickUpArea")) || blank(p.get("DropArea"))
					|| blank(p.get("PickUpDateAndTime")) || !p.getOrDefault("mob_number", "").matches("\\d{10}")
					|| !p.getOrDefault("EmailId", "").contains("@")) {
				body = "{\"status\":\"0\",\"message\":\"Booking details missing\"}";
			} else {
				String id = "AC" + nextBooking.getAndIncrement();
				bookings.put(id, p);
				body = "{\"status\":\"1\",\"order\":[{\"bookingid\":" + quote(id) + "}]}";
			}
			break;
		case "/cancelbooking_api.php":
			boolean cancelled = bookings.remove(p.get("book_id")) != null;
			body = "{\"status\":\"" + (cancelled ? "1" : "0") + "\"}";
			break;
		case "/feedback-api.php":
			boolean accepted = !blank(p.get("email")) && bookings.containsKey(p.get("book_id"));
			if (accepted)
				feedback.add(p);
			body = "{\"status\":\"" + (accepted ? "1" : "0") + "\"}";
			break;
		case "/privacy_policy.html":
			type = "text/html";
			body = "<html><body><h1>Privacy Policy</h1><p>Bookings keep your name, email and phone.</p></body></html>";
			break;
		// Each prediction carries only a description, and the status is only OK or ZERO_RESULTS.
		// Google's Places Autocomplete also returns fields such as place_id, and it denies a
		// request without a valid key, which this stub never reads.
		case "/maps/api/place/autocomplete/json":
			StringBuilder predictions = new StringBuilder();
			for (String[] place : matching(p.get("input")))
				predictions.append(predictions.length() == 0 ? "" : ",").append("{\"description\":")
						.append(quote(place[0])).append("}");
			body = "{\"predictions\":[" + predictions + "],\"status\":\"" + (predictions.length() > 0 ? "OK" : "ZERO_RESULTS") + "\"}";
			break;
		// Places are found by a case-insensitive substring of their name, and each result holds
		// only formatted_address and a location. Google's Geocoding also returns
		// address_components, place_id and types, and it denies a request without a valid key,
		// which this stub never reads.
		case "/maps/api/geocode/json":
			StringBuilder results = new StringBuilder();
			for (String[] place : matching(p.get("address")))
				results.append(results.length() == 0 ? "" : ",").append("{\"formatted_address\":").append(quote(place[0]))
						.append(",\"geometry\":{\"location\":{\"lat\":").append(place[1]).append(",\"lng\":")
						.append(place[2]).append("}}}");
			body = "{\"results\":[" + results + "],\"status\":\"" + (results.length() > 0 ? "OK" : "ZERO_RESULTS") + "\"}";
			break;
		default:
			reply(ex, 404, "text/plain", "Not found");
			return;
		}
		reply(ex, 200, type, body);
	}

	/** Places whose name holds the text, case aside. */
	static List<String[]> matching(String text) {
		List<String[]> found = new ArrayList<>();
		String wanted = text == null ? "" : text.trim().toLowerCase();
		for (String[] place : places) {
			if (!wanted.isEmpty() && place[0].toLowerCase().contains(wanted))
				found.add(place);
		}
		return found;
	}

	static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null && !raw.isEmpty())
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return map;
	}

	static boolean blank(String value) {
		return value == null || value.isBlank() || value.equals("null");
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Makes the server's key and the app's trust store with keytool when they are missing. */
	static SSLContext sslContext(Path keys) throws Exception {
		File stub = keys.resolve("stub.p12").toFile(), trust = keys.resolve("trust.p12").toFile();
		if (!stub.exists() || !trust.exists()) {
			Files.createDirectories(keys);
			stub.delete();
			trust.delete();
			String crt = keys.resolve("stub.crt").toString();
			keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=maps.googleapis.com", "-ext", "SAN=dns:maps.googleapis.com", "-storetype", "PKCS12",
					"-keystore", stub.toString(), "-storepass", "changeit");
			keytool("-exportcert", "-alias", "stub", "-rfc", "-file", crt, "-storetype", "PKCS12", "-keystore",
					stub.toString(), "-storepass", "changeit");
			keytool("-importcert", "-noprompt", "-alias", "stub", "-file", crt, "-storetype", "PKCS12", "-keystore",
					trust.toString(), "-storepass", "changeit");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(stub)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
		cmd.addAll(List.of(args));
		if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0)
			throw new IOException("keytool failed: " + args[0]);
	}
}
