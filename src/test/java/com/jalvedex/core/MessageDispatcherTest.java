/*
 * Checks MessageDispatcher against a loopback ServerSocket that the SDK is pointed at. Each sent
 * command goes out as one JSON array per line, and each reply line comes back as a Vector to the
 * handlers registered for its first number; lines that are not JSON are logged and skipped. The
 * handlers record every reply and connection event into calls, along with the thread it arrived
 * on, so tests can assert both order and thread. Further tests cover pausing after failed connects
 * and disconnecting once no activity is tracked.
 */
package com.jalvedex.core;

import static com.jalvedex.core.Sdk.list;
import static com.jalvedex.core.Sdk.reply;
import static com.jalvedex.core.Sdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalvedex.server.SocialServer;
import com.jalvedex.si.HandlerThreadTarget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The dispatcher's framing, routing and reconnect rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
	private Activity game;
	private MessageDispatcher dispatcher;
	private ServerSocket server;
	/**
	 * Written from the dispatcher's threads and the main looper while the test thread reads it,
	 * hence a copy-on-write list.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();

	@Before
	public void start() throws Exception {
		game = Sdk.start();
		dispatcher = new MessageDispatcher();
		// A free port on the loopback address with a backlog of one; Sdk.pointAt makes the
		// dispatcher connect here.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Sdk.pointAt(server.getLocalPort());
	}

	@After
	public void stop() throws Exception {
		dispatcher.close();
		server.close();
		Sdk.stop();
	}

	/**
	 * Records each reply it gets, with the thread it got it on.
	 */
	class Handler implements CommandHandler, ConnectionDelegate {
		public void handleServerResponse(Vector response) {
			// The suffix tells replies delivered on the main looper apart from those on a named
			// worker thread, which these tests expect to be POTP.
			calls.add(response + (Looper.myLooper() == Looper.getMainLooper() ? " on UI" : " on " + Thread.currentThread().getName()));
		}

		public void onConnectionEstablished() {
			calls.add("established");
		}

		public void onConnectionLost() {
			calls.add("lost");
		}
	}

	/**
	 * Adds only the HandlerThreadTarget marker, which the routing test shows is enough for replies
	 * to reach this handler on the UI thread.
	 */
	class UiHandler extends Handler implements HandlerThreadTarget {
	}

	@Test
	public void writesOneJsonArrayALineAndReadsRepliesIntoVectors() throws Exception {
		// Sends made before setPaused(false) are still written, in order, once the link is up. A
		// string with quotes and a newline is JSON-escaped, a byte array becomes base64 (AQID for
		// 1, 2, 3), and the nested list goes out as [300].
		dispatcher.send(6, -1, 8, "say \"hi\"\n");
		dispatcher.send(7, -1, 8, new byte[]{1, 2, 3}, null);
		dispatcher.send(Arrays.asList(Arrays.asList(300)));
		dispatcher.registerCmds(new Handler(), 26);
		dispatcher.setPaused(false);
		Socket link = server.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
		assertEquals("[6,-1,8,\"say \\\"hi\\\"\\n\"]", in.readLine());
		assertEquals("[7,-1,8,\"AQID\",null]", in.readLine());
		assertEquals("[300]", in.readLine());

		Writer out = new OutputStreamWriter(link.getOutputStream(), StandardCharsets.UTF_8);
		// The line that is not JSON is logged under PPYSocial and skipped. The next line reaches
		// the code-26 handler as a Vector, with its nested list, null and non-ASCII text intact.
		out.write("not json\n[26,5,[7,\"Ann\"],null,\"é\"]\n");
		out.flush();
		waitFor(() -> !calls.isEmpty());
		assertEquals(reply(26, 5, list(7, "Ann"), null, "é") + " on POTP", calls.get(0));
		assertTrue(ShadowLog.getLogsForTag("PPYSocial").toString().contains("Bad reply: not json"));
	}

	@Test
	public void routesByCodeOnTheThreadEachHandlerAsksFor() throws Exception {
		Handler plain = new Handler();
		UiHandler ui = new UiHandler();
		// plain takes codes 3 and 26, and ui takes code 3, so one code-3 reply reaches both,
		// worker thread first and after the established event. Code 4 has no handler and adds
		// nothing.
		dispatcher.registerCmds(plain, 3, 26);
		dispatcher.registerCmds(ui, 3);
		dispatcher.addConnectionDelegate(plain);
		dispatcher.setPaused(false);
		Socket link = server.accept();
		Writer out = new OutputStreamWriter(link.getOutputStream(), StandardCharsets.UTF_8);
		out.write("[3,7,\"a\"]\n[4]\n");
		out.flush();
		waitFor(() -> calls.size() == 3);
		assertEquals(Arrays.asList("established", "[3, 7, a] on POTP", "[3, 7, a] on UI"), calls);

		// After plain drops code 3, only ui gets b. Once ui is removed from all its codes, c
		// reaches no one while 26 still reaches plain, and closing the socket brings one lost
		// event.
		dispatcher.unregisterCmd(plain, 3);
		out.write("[3,7,\"b\"]\n");
		out.flush();
		waitFor(() -> calls.size() == 4);
		dispatcher.unregisterCmd(ui);
		out.write("[3,7,\"c\"]\n[26,5]\n");
		out.flush();
		link.close();
		waitFor(() -> calls.contains("lost"));
		assertEquals(Arrays.asList("[3, 7, b] on UI", "[26, 5] on POTP", "lost"), calls.subList(3, 6));
	}

	@Test
	public void pausesItselfAfterFailedConnectsAndGoesOnWhenUnpaused() throws Exception {
		List<String> retry = Sdk.recordOverlay(1);
		// a port that is taken but where nothing listens
		Socket taken = new Socket();
		taken.setReuseAddress(true);
		taken.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Sdk.pointAt(taken.getLocalPort());
		dispatcher.addConnectionDelegate(new Handler());
		dispatcher.setPaused(false);
		// the thread pauses itself before it asks
		waitFor(() -> !dispatcher.isRunning() && !retry.isEmpty());
		// The overlay is shown once, and no delegate event has been recorded.
		assertEquals(Arrays.asList("show"), retry);
		assertTrue(calls.isEmpty());

		// The test's server takes the same port and the bound socket is closed. Unpausing again
		// then reaches established, and the server is closed even if that wait fails.
		SocialServer socialServer = Sdk.serve(taken.getLocalPort());
		taken.close();
		try {
			dispatcher.setPaused(false);
			waitFor(() -> calls.contains("established"));
		} finally {
			socialServer.close();
		}
	}

	@Test
	public void disconnectsOnceNoActivityIsLeft() throws Exception {
		// Switched to the SDK's shared dispatcher so that autoLogin connects it to this test's
		// server and stop() closes it.
		dispatcher = AppCore.messageDispatcher;
		AppCore.autoLogin();
		server.accept();
		waitFor(() -> ConnectionManager.getInstance().isConnected());
		// The game's activity is tracked since it started the SDK.
		dispatcher.startDisconnectTask();
		// Idling for a full delay while the game activity is still tracked leaves the dispatcher
		// running. Once that activity is destroyed, the same delay stops it and the connection
		// drops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MessageDispatcher.DISCONNECT_DELAY_MS));
		assertTrue(dispatcher.isRunning());

		ActivityTracker.onDestroyed(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MessageDispatcher.DISCONNECT_DELAY_MS));
		assertFalse(dispatcher.isRunning());
		waitFor(() -> !ConnectionManager.getInstance().isConnected());
	}
}
