/*
 * Tests the Player's save button against TrackServer, running on loopback. Before each test,
 * TrackServer serves a fresh temporary folder and the JVM's http proxy properties are pointed at
 * it, so the app's download requests reach it. The tests tap Save and then poll with await, which
 * drains the main looper between checks, until a toast, a file length or a deleted file shows how
 * the download ended. After each test, the server stops and the proxy properties are cleared.
 */
package talmeno.creative.lifeofprophets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.TrackServer;

/**
 * Saves tracks from the stub track server in stubs/, which the app reaches as its http proxy.
 */
public class DownloadTest extends PhoneTest {

	/**
	 * A new folder for each test; TrackServer resolves each request path under its root.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	HttpServer server;
	File track;
	/**
	 * The path where the app saves the track, the same one PlayerTest checks for a local copy.
	 */
	File local = PlayerTest.localCopy("LifeofDavid01.mp3");

	@Before
	public void startTrackServer() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		server = TrackServer.start(served.getRoot(), 0);
		// These must be set before openPlayer, because the Player starts its work as soon as it
		// opens.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Only the folder is made here, so the request path finds the track only after a test
		// writes it; a test that writes nothing gets a 404.
		track = new File(served.newFolder("Life_of_the_Prophets"), "LifeofDavid01.mp3");
	}

	@After
	public void stopTrackServer()
	{
		server.stop(0);
		// Cleared so later tests don't send requests to a port that no longer listens.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Fails after 1000 unmet checks, each followed by a looper drain and a 10 ms sleep, so at
	 * least 10 s pass first. The drain is needed because the download reports back through the
	 * main looper.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int tries = 0; !condition.getAsBoolean(); tries++)
		{
			assertTrue("timed out", tries < 1000);
			idle();
			Thread.sleep(10);
		}
	}

	static void awaitToast(String text) throws InterruptedException
	{
		// Only the latest toast is compared, so an earlier toast with the same text still counts,
		// which is why the second test resets the toasts.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static ProgressDialog latestDialog()
	{
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	static void save(Player player)
	{
		player.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void saveFetchesTheTrackWithItsProgressAndOnlyOnce() throws Exception
	{
		// 100 KB plus 7 bytes, so the size is not a whole number of KB; seed 1 gives the same
		// bytes on every run.
		byte[] bytes = new byte[100 * 1024 + 7];
		new Random(1).nextBytes(bytes);
		Files.write(track.toPath(), bytes);
		Player player = openPlayer();

		save(player);
		awaitToast("LifeofDavid01.mp3 Download completed");
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		ProgressDialog downloading = latestDialog();
		// Progress is counted in percent, so a finished download stands at 100 of 100.
		assertEquals(100, downloading.getMax());
		assertEquals(100, downloading.getProgress());
		assertFalse(downloading.isShowing());

		// The served track shrinks to 10 bytes, so if Save fetched it again, the local file would
		// no longer equal the first bytes.
		Files.write(track.toPath(), new byte[10]);
		save(player);
		awaitToast("LifeofDavid01.mp3 already Exist");
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void saveSaysWhenTheServerLacksTheTrackOrBreaksOffOrCantBeReached() throws Exception
	{
		Player player = openPlayer();

		// Nothing was written to the track path, so TrackServer answers 404.
		save(player);
		awaitToast(player.getString(R.string.error_message_file_not_found));
		assertFalse(local.exists());
		assertFalse(latestDialog().isShowing());

		// A server that breaks off a chunked reply after its first 8 KB.
		try (ServerSocket breaking = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// From here on, Save reaches this raw socket instead of TrackServer.
			System.setProperty("http.proxyPort", String.valueOf(breaking.getLocalPort()));
			save(player);
			try (Socket reply = breaking.accept())
			{
				// Chunk size 2000 in hex is 8192 bytes. No final zero-length chunk ever follows,
				// and leaving the try closes the socket mid-reply.
				reply.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2000\r\n".getBytes());
				reply.getOutputStream().write(new byte[8192]);
				reply.getOutputStream().write("\r\n".getBytes());
				// Waiting until all 8192 bytes are on disk means the break comes after the partial
				// file exists, so the deletion check below means something.
				await(() -> local.length() == 8192);
			}
			awaitToast(player.getString(R.string.error_message_general));
		}
		assertFalse(local.exists());
		assertFalse(latestDialog().isShowing());

		// The latest toast already shows the general error, so without this reset the next
		// awaitToast would pass at once.
		ShadowToast.reset();
		// The server's old port now has nothing listening, so the connection itself fails.
		server.stop(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		save(player);
		awaitToast(player.getString(R.string.error_message_general));
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void cancellingTheDialogStopsTheDownloadAndDeletesThePartialFile() throws Exception
	{
		// The track is a pipe, so the server sends what the test writes and waits for the rest.
		assertEquals(0, new ProcessBuilder("mkfifo", track.getPath()).start().waitFor());
		Player player = openPlayer();
		// A pipe reports length 0, so TrackServer sends a 200 with length 0, which HttpServer
		// sends as a chunked body. Keeping the pipe open for writing keeps the server's read
		// waiting for more.
		try (RandomAccessFile pipe = new RandomAccessFile(track, "rw"))
		{
			pipe.write(new byte[8192]);
			save(player);
			await(() -> local.length() == 8192);
			// The started message went before the file was made.
			idle();
			Dialog downloading = latestDialog();
			assertTrue(downloading.isShowing());

			// Cancelling the dialog is what must stop the download and show the canceled toast.
			downloading.cancel();
			idle();
			assertEquals(player.getString(R.string.user_message_download_canceled), ShadowToast.getTextOfLatestToast());
		}
		// Leaving the try closes the pipe. The test then waits for the partial file to go and
		// checks that no later toast replaced the canceled message.
		await(() -> !local.exists());
		idle();
		assertEquals(player.getString(R.string.user_message_download_canceled), ShadowToast.getTextOfLatestToast());
	}
}
