/*
 * Stand-in for the download server (audio-tracks.example), which can't be had here: a small file
 * server on this machine's loopback. It answers GET of a path with the bytes and length of that
 * file under the folder it is given, and 404 when there is no such file. The app reaches it
 * through the JVM's http proxy settings (http.proxyHost, http.proxyPort), so the server name in
 * the code stays.
 *
 * Run: java stubs/TrackServer.java <folder> <port>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TrackServer {

	public static HttpServer start(File folder, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if(!file.exists())
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
	}
}
