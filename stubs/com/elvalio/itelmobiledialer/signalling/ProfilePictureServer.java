package com.elvalio.itelmobiledialer.signalling;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the operator's profile-picture server behind SIPProvider.profilePictureBaseUrl: an HTTP server on
// 127.0.0.1 (ephemeral port) that takes the multipart/form-data upload of ImageUtils.uploadImage (the part named
// "file") and keeps the file, under its own name, in a folder.
final class ProfilePictureServer implements HttpHandler {

	private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

	final File folder;
	private final HttpServer server;

	ProfilePictureServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = exchange.getRequestBody().readAllBytes();
		// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Matcher part = FILE_PART.matcher(text);
		int status = 400;
		if (contentType.contains("boundary=") && part.find()) {
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
			int start = text.indexOf("\r\n\r\n", part.end()) + 4;
			int end = text.indexOf("\r\n--" + boundary, start);
			folder.mkdirs();
			OutputStream out = new FileOutputStream(new File(folder, new File(part.group(1)).getName()));
			out.write(body, start, end - start);
			out.close();
			status = 200;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
