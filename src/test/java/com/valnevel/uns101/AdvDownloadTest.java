/*
 * Serves one real PNG from a local HttpServer and answers 404 for every other path. It runs
 * RequestTask's background step directly on 60 addresses, then checks that only the first image is
 * saved while the finish flag is still set.
 */
package com.valnevel.uns101;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** RequestTask's image download, against a server on this machine's loopback. */
public class AdvDownloadTest extends ImeTestBase {

	@Test
	public void aFailedImageAfterAGoodOneIsNotSaved() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/can01.png"));
		// Port 0 lets the system pick a free port, which is read back when the addresses are
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// adv00.jpg is served, every other image is missing
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().endsWith("/adv00.jpg");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		server.start();
		try {
			start();
			String[] uri = new String[60];
			for (int i = 0; i < 60; i++) {
				uri[i] = String.format("http://127.0.0.1:%d/adv%02d.jpg", server.getAddress().getPort(), i);
			}
			// Called directly, so the downloads run on this thread and are done when the call
			// returns.
			new RequestTask(service.candidateView, 9990).doInBackground(uri);
			assertTrue(service.candidateView.stog.check_picture_exit(0));
			assertFalse(service.candidateView.stog.check_picture_exit(1));
			assertTrue(RequestTask.IS_FINISH_REQUEST);
		} finally {
			server.stop(0);
		}
	}
}
