/*
 * Stand-in for the genome server: part of the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the genome server: a minimal HTTP/1.1 listener on 127.0.0.1 (JDK sockets only).
 * The JDK's com.sun.net.httpserver answers "400 Bad request URI" to request paths that start with
 * "//", which is how the client sends every request, so requests are read here directly: request
 * line, headers, a Content-Length or chunked body; keep-alive is honoured.
 */
class HttpListener implements Runnable {

	private final ServerSocket socket;
	private final Server server;
	private volatile boolean closed;

	HttpListener(int port, Server server) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.server = server;
	}

	int getPort() {
		return socket.getLocalPort();
	}

	void startListening() {
		Thread t = new Thread(this, "recogstub-listener");
		t.setDaemon(false);
		t.start();
	}

	void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public void run() {
		while (!closed) {
			try {
				final Socket s = socket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "recogstub-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (closed) return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (!closed) {
				String requestLine = readLine(in);
				if (requestLine == null) break;
				if (requestLine.length() == 0) continue;
				String[] parts = requestLine.split(" ");
				if (parts.length < 2) break;
				Map headers = new HashMap();
				for (String h; (h = readLine(in)) != null && h.length() > 0;) {
					int c = h.indexOf(':');
					if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
				}
				byte[] body = readBody(in, headers);
				String target = parts[1], query = null;
				int q = target.indexOf('?');
				if (q >= 0) {
					query = target.substring(q + 1);
					target = target.substring(0, q);
				}
				if (target.startsWith("http://")) { // absolute form
					int slash = target.indexOf('/', 7);
					target = slash < 0 ? "/" : target.substring(slash);
				}
				Server.Reply reply = server.handle(parts[0], target, query, (String) headers.get("host"),
						(String) headers.get("authorization"), new String(body, "UTF-8"));
				byte[] data = reply.text.toString().getBytes("UTF-8");
				boolean http10 = parts.length > 2 && parts[2].equals("HTTP/1.0");
				boolean close = http10 || "close".equalsIgnoreCase((String) headers.get("connection"));
				StringBuffer head = new StringBuffer();
				head.append("HTTP/1.1 ").append(reply.code).append(reply.code == 200 ? " OK" : reply.code == 404 ? " Not Found" : " Error")
						.append("\r\n");
				head.append("Content-Type: ").append(reply.type).append("\r\n");
				if (reply.header != null) head.append(reply.header).append("\r\n");
				head.append("Content-Length: ").append(data.length).append("\r\n");
				head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
				out.write(head.toString().getBytes("ISO-8859-1"));
				if (!"HEAD".equals(parts[0])) out.write(data);
				out.flush();
				if (close) break;
			}
		} catch (SocketException e) {
			// client went away
		} catch (IOException e) {
			// broken request: drop the connection
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static byte[] readBody(InputStream in, Map headers) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase((String) headers.get("transfer-encoding"))) {
			for (;;) {
				String size = readLine(in);
				if (size == null) break;
				int semi = size.indexOf(';');
				int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
				if (n == 0) {
					while (true) { // trailers
						String t = readLine(in);
						if (t == null || t.length() == 0) break;
					}
					break;
				}
				copy(in, bo, n);
				readLine(in);
			}
		} else if (headers.get("content-length") != null) {
			copy(in, bo, Integer.parseInt(((String) headers.get("content-length")).trim()));
		}
		return bo.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream bo, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(buf.length, n));
			if (r < 0) throw new IOException("body cut short");
			bo.write(buf, 0, r);
			n -= r;
		}
	}

	/** One CRLF- or LF-terminated line in ISO-8859-1, or null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') break;
			if (c != '\r') sb.append((char) c);
		}
		if (c < 0 && sb.length() == 0) return null;
		return sb.toString();
	}
}
