// Base of the stand-ins for the game's own servers (which are not rebuilt here): an HTTP server
// on this machine that hands each request body to answer() and sends back what it returns.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public abstract class LocalServer {
	private HttpServer http;

	/** Listens on 127.0.0.1 at the port of url (a setting of the app's), on path "/". */
	public void start(String url) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		byte[] reply;
		int status = 200;
		try {
			reply = answerBytes(ex.getRequestURI(), buf.toString("UTF-8"));
		} catch (Exception e) {
			status = 400;
			reply = String.valueOf(e.getMessage()).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", contentType(ex.getRequestURI()));
		ex.sendResponseHeaders(status, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** The reply to a request's body. */
	protected abstract String answer(URI uri, String body) throws Exception;

	/** The reply's bytes: answer's text, unless a server serves files too. */
	protected byte[] answerBytes(URI uri, String body) throws Exception {
		return answer(uri, body).getBytes("UTF-8");
	}

	protected String contentType(URI uri) {
		return "application/json; charset=utf-8";
	}
}
