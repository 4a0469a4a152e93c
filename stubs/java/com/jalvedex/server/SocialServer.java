/*
 * Stand-in for the social (POTP) server the SDK talks to, which can't be had. It listens on a
 * local port for any number of clients and speaks the SDK's framing: one JSON array a line,
 * element 0 the command code. It logs clients in and routes chat between them, nothing more:
 * <ul>
 * <li>600 (login, user id at index 9): answers [600, session id], a fresh number per login; that
 * number is also the sid others reach the client by in private chats. A client without a user id
 * (index 9 not above 0) gets a fresh one of its own, above every id it has seen, which the
 * server routes and echoes with.</li>
 * <li>6 [-1, user id, text]: [3, sender's user id, text] to that user, [11, -1, user id, text]
 * back to the sender.</li>
 * <li>22 [room id, text]: [26, room id, sender's user id, nickname, text, 0] to the room's
 * members, the sender included.</li>
 * <li>32 [sid, text]: [37, sender's sid, sender's user id, nickname, [-1, text], 0] to the client
 * with that sid.</li>
 * <li>308 [group id, text]: [309, group id, [sender's user id, nickname, text, 0]] to the group's
 * other members, [11, -2, group id, text] back to the sender.</li>
 * </ul>
 * A client joins a room or group by talking in it and leaves it when it disconnects; its nickname
 * is its user id. Messages before login, and other codes, are ignored.
 * Start: see the README; it listens on 127.0.0.1, port 7801 or the one given as first argument.
 */
package com.jalvedex.server;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class SocialServer implements Runnable {
	private final ServerSocket serverSocket;
	private final List<Client> clients = new ArrayList<>();
	private final Map<Integer, Set<Client>> rooms = new HashMap<>();
	private final Map<Integer, Set<Client>> groups = new HashMap<>();
	private int lastSessionId;
	private int lastUserId;
	private Thread acceptor;

	public SocialServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		new SocialServer(args.length > 0 ? Integer.parseInt(args[0]) : 7801).run();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public SocialServer start() {
		acceptor = new Thread(this, "SocialServer");
		acceptor.start();
		return this;
	}

	public void run() {
		try {
			while (true) {
				final Client client = new Client(serverSocket.accept());
				synchronized (this) {
					// a client that came in while the server closed is dropped too
					if (serverSocket.isClosed()) {
						close(client.socket);
						return;
					}
					clients.add(client);
				}
				new Thread("SocialServer client") {
					public void run() {
						client.serve();
					}
				}.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	/**
	 * Stops listening and drops every client. The port is free when it returns: a closed socket
	 * keeps it until the thread blocked in its accept wakes.
	 */
	public void close() {
		synchronized (this) {
			close(serverSocket);
			for (Client client : clients) {
				close(client.socket);
			}
		}
		try {
			acceptor.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void close(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}

	synchronized void handle(Client from, JSONArray message) throws JSONException {
		int code = message.getInt(0);
		if (code == 600) {
			from.userId = message.optInt(9) > 0 ? message.optInt(9) : ++lastUserId;
			lastUserId = Math.max(lastUserId, from.userId);
			from.sid = ++lastSessionId;
			from.send(new JSONArray().put(600).put(String.valueOf(from.sid)));
			return;
		}
		if (from.sid == 0) {
			return;
		}
		String nickname = String.valueOf(from.userId);
		String text = message.optString(message.length() - 1);
		switch (code) {
		case 6:
			if (message.getInt(1) == -1) {
				int userId = message.getInt(2);
				for (Client client : clients) {
					if (client.sid != 0 && client.userId == userId) {
						client.send(new JSONArray().put(3).put(from.userId).put(text));
					}
				}
				from.send(new JSONArray().put(11).put(-1).put(userId).put(text));
			}
			break;
		case 22:
			for (Client client : members(rooms, message.getInt(1), from)) {
				client.send(new JSONArray().put(26).put(message.getInt(1)).put(from.userId).put(nickname).put(text).put(0));
			}
			break;
		case 32:
			for (Client client : clients) {
				if (client.sid == message.getInt(1)) {
					client.send(new JSONArray().put(37).put(from.sid).put(from.userId).put(nickname)
							.put(new JSONArray().put(-1).put(text)).put(0));
				}
			}
			break;
		case 308:
			for (Client client : members(groups, message.getInt(1), from)) {
				if (client != from) {
					client.send(new JSONArray().put(309).put(message.getInt(1))
							.put(new JSONArray().put(from.userId).put(nickname).put(text).put(0)));
				}
			}
			from.send(new JSONArray().put(11).put(-2).put(message.getInt(1)).put(text));
			break;
		}
	}

	private static Set<Client> members(Map<Integer, Set<Client>> places, int id, Client talker) {
		Set<Client> members = places.get(id);
		if (members == null) {
			places.put(id, members = new LinkedHashSet<>());
		}
		members.add(talker);
		return members;
	}

	synchronized void remove(Client client) {
		clients.remove(client);
		for (Set<Client> members : rooms.values()) {
			members.remove(client);
		}
		for (Set<Client> members : groups.values()) {
			members.remove(client);
		}
	}

	final class Client {
		final Socket socket;
		final Writer out;
		int userId;
		int sid;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		/**
		 * A client that can't be written to is dropped; its reader then ends.
		 */
		void send(JSONArray message) {
			try {
				out.write(message + "\n");
				out.flush();
			} catch (IOException e) {
				close(socket);
			}
		}

		void serve() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null; ) {
					try {
						handle(this, new JSONArray(line));
					} catch (JSONException e) {
						System.err.println("Bad message: " + line);
					}
				}
			} catch (IOException e) {
				// gone
			}
			remove(this);
			close(socket);
		}
	}
}
