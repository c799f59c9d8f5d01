package cgdp.recog.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A tiny HTTP server on 127.0.0.1 (free port) for tests: answers every request with a fixed
 * status and body, and keeps the last request path and body. It is a plain socket server
 * because the client asks for paths such as "//htbin/...", which com.sun.net.httpserver
 * rejects with 400.
 */
public class LocalReplyServer implements Runnable {
	private final ServerSocket serverSocket;
	public volatile int status = 200;
	public volatile String reply = "";
	public volatile String lastPath;
	public volatile String lastBody;

	public LocalReplyServer() throws IOException {
		// Port 0 picks a free port. The backlog is 10, and the socket accepts only loopback
		// connections.
		serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "LocalReplyServer");
		// A daemon thread does not keep the JVM alive when stop() is never called.
		thread.setDaemon(true);
		thread.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			// Closing the socket makes accept() throw, which ends the run loop.
			serverSocket.close();
		} catch (IOException e) {
			// closed
		}
	}

	public void run() {
		// Requests are answered one at a time, one per connection.
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					answer(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// socket closed by stop()
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		int length = 0;
		// Headers end at the empty line. readLine also returns "" at end of stream, so a cut-off
		// request still ends the loop.
		for (String header; (header = readLine(in)).length() > 0;) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring("content-length:".length()).trim());
			}
		}
		// With no Content-Length header the body is read as empty.
		byte[] body = new byte[length];
		for (int read = 0; read < length;) {
			int n = in.read(body, read, length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		// The path is the second token, so "GET //htbin/x HTTP/1.1" gives "//htbin/x".
		lastPath = requestLine.split(" ")[1];
		lastBody = new String(body, "UTF-8");

		byte[] out = reply.getBytes("UTF-8");
		OutputStream os = socket.getOutputStream();
		// Content-Length plus Connection: close lets the client read exactly the reply and then
		// see the end.
		os.write(("HTTP/1.1 " + status + " Test\r\nContent-Type: text/plain\r\nContent-Length: "
				+ out.length + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
		os.write(out);
		os.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// A line ends at LF. CR is dropped, so both CRLF and bare LF work.
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("US-ASCII");
	}
}
