// Stand-in for the study server (https://jetlag-study.example/appdata.php), which can't be had
// here. It serves POST /appdata.php over HTTPS on port 443, decodes the form that PostDataTask
// sends (globalLD, globalSW, idNumber, userStats), keeps each submission and answers 200.
// Its certificate is the self-signed one in stubs/study-server.p12, which the tests also trust.
// Run alone (as root, for port 443): java stubs/studyserver/StudyServer.java
package studyserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StudyServer {

	/** Each submission's form fields, in the order they arrived. */
	public final List<Map<String, String>> submissions = new CopyOnWriteArrayList<>();
	private final HttpsServer server;

	public StudyServer(boolean print) throws Exception {
		String store = System.getProperty("javax.net.ssl.trustStore", "stubs/study-server.p12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/appdata.php", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			Map<String, String> form = new HashMap<>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
				}
			}
			submissions.add(form);
			if (print) {
				System.out.println("Submission from " + form.get("idNumber") + ":\n" + form.get("userStats")
						+ "\nglobalLD: " + form.getOrDefault("globalLD", "").length() + " hours\n");
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new StudyServer(true);
		System.out.println("Study server stand-in listening on https://127.0.0.1:443/appdata.php");
	}
}
