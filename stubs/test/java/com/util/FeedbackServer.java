// Stand-in for the feedback server (api.portal.example): HTTPS on 127.0.0.1:443 with the
// certificate the build makes. It keeps and prints each valid feedback (the JSON plus the uuid,
// channel and umid headers) and answers 200; a post without content, or with neither phone nor
// mailbox, gets 400.
package com.util;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedbackServer {
	public static final List<JSONObject> got = new ArrayList<>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/box/feedback/opinion", exchange -> {
			int status = 400;
			try {
				JSONObject json = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (!json.optString("content").isEmpty() && !(json.optString("phone") + json.optString("mailbox")).isEmpty()) {
					for (String header : new String[] {"uuid", "channel", "umid"}) {
						json.put(header, exchange.getRequestHeaders().getFirst(header));
					}
					System.out.println("feedback: " + json);
					got.add(json);
					status = 200;
				}
			} catch (Exception e) {
				System.out.println("feedback refused: " + e);
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}
}
