/*
 * Keeps the signed-in user's contacts, chats, chat rooms, chat groups and IM accounts in memory,
 * and keeps them in step with the server through numbered commands. The constructor registers the
 * session for connection events, and initialize must then register its command codes and build the
 * card lists. When a connection is made, login sends command 600. Every reply arrives in
 * handleServerResponse, which switches on element 0 and updates the shared lists. Listeners are
 * told of changes through fireDataStateChanged. A reply 600 stores the session id that isLoggedIn
 * tests, and logout clears that id together with the stored records and lists.
 */
package com.jalvedex.si;

import android.content.Intent;

import com.jalvedex.chat.ChatActivity;
import com.jalvedex.core.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

/**
 * Server replies reach handleServerResponse through CommandHandler, and connection events reach
 * onConnectionEstablished and onConnectionLost through ConnectionDelegate.
 */
public final class Session extends DataSource implements CommandHandler, ConnectionDelegate, HandlerThreadTarget {
	/**
	 * Static, so every Session shares one card for the current user. It starts with user id -1,
	 * and clearSessionData resets it to 0. getUserID and login read their id from it.
	 */
	public static final UserCard selfCard = new UserCard(-1, AppCore.getString("me"));
	
	/**
	 * A non-empty value means logged in. Reply 600 sets it and clearSessionData sets it back to
	 * null.
	 */
	private String potpSessionId;
	/**
	 * Starts at -1, is reset to -1 on logout and is raised only by increaseRevision.
	 */
	private int revision = -1;
	private String dispname;
	
	/**
	 * Every card passed to insertUserCard lands here, as well as in exactly one of friends or
	 * contacts, depending on whether its user id is non-zero.
	 */
	private CardList allContacts = new CardList();// contains friends and contacts
	private FriendList friends = new FriendList();
	private ContactList contacts = new ContactList();// contains cards without a user id
	private ChatCardGroup chattings = new ChatCardGroup();
	private ChatRoomList chatRooms = new ChatRoomList();
	private ChatGroupList chatGroups = new ChatGroupList();
	private PrivateChatList privateChats = new PrivateChatList();
	private IMList ims = new IMList();
	private FriendList appFriends = new FriendList();
	private FriendList nonappFriends = new FriendList();
	/**
	 * Rebuilt from scratch by refreshCardLists, so any change to ims must be followed by a call to
	 * that method before this list reflects it.
	 */
	private List cardLists = new ArrayList();
	/**
	 * Reply 37 checks it with contains(userId) on an autoboxed int, so entries must be Integer
	 * user ids to match.
	 */
	private HashSet privateChatWhiteList = new HashSet(100);
	private HashSet acceptedChatRoomRules = new HashSet(4);
	private Map tempMiniblogs = new HashMap();
	private CardList waitAdds = new CardList();
	
	/**
	 * Receives the list payload of each reply 7, appended in arrival order.
	 */
	private List pendingLists = new ArrayList();
	
	/**
	 * Listeners told by firePotpSessionUpdated when reply 600 changes the session id.
	 */
	private ActivityList sessionDelegates = new ActivityList(4);
	
	public Session() {
		// Registering here lets onConnectionEstablished and onConnectionLost reach this session;
		// quit removes the registration again.
		AppCore.messageDispatcher.addConnectionDelegate(this);
	}
	
	public void initialize() {
		// Replies are routed to handleServerResponse only after the codes are registered, so
		// initialize must run once after construction.
		registerCommands();
		refreshCardLists();
	}
	
	public void quit() {
		// Saving is skipped when logged out, because saveData would return without writing anyway.
		if (isLoggedIn()) {
			saveData();
		}
		if (AppCore.messageDispatcher != null) {
			AppCore.messageDispatcher.removeConnectionDelegate(this);
		}
	}
	
	private void registerCommands() {
		// Each code listed here is delivered to handleServerResponse. Codes without a case there,
		// such as 305, 310 and 311, reach the default branch, which only logs them.
		AppCore.messageDispatcher.registerCmds(this, 0, 1, 2, 3, 5, 6, 7, 8, 11, 13, 14, 15, 16, 17, 25, 26, 27, 28,
				29, 34, 37, 56, 57, 58, 59, 72, 80, 90, 91, 92, 93, 200, 300, 303, 305, 306, 307, 309, 310, 311, 312,
				313, 314, 317, 600, 601, 10001);
	}
	
	public void addIMAccount(int type, String username, String password) {
		// An account with the same type and username is never added twice. The second call returns
		// before anything is sent.
		if (findIM(type, username) != null) {
			return;
		}
		IMAccount im = new IMAccount();
		im.type = type;
		im.account = username;
		im.password = password;
		ims.add(im);
		// The new account must be in ims before this call so it shows up in cardLists.
		refreshCardLists();
		AppCore.send(4, type, username, password);
		// State 2 marks a login in progress. Reply 5 shows the failed-login message only when it
		// finds the account still in this state.
		im.setImState(2);
		fireDataStateChanged();
		ims.saveToFile("papayaim1");
	}
	
	public void closeIM(IMAccount account) {
		// Drops the account's users from the open chats but leaves the account itself in ims.
		// State 1 is the same state reply 5 sets on failure.
		for (IMUser user : (ArrayList<IMUser>) account.toList()) {
			chattings.remove(user);
		}
		account.setImState(1);
		chattings.fireDataStateChanged();
		fireDataStateChanged();
	}
	
	public void refreshCardLists() {
		// Order of the rebuilt list: open chats, then each IM account in ims order, then chat
		// groups, chat rooms and friends. With two IM accounts this gives six entries.
		cardLists.clear();
		cardLists.add(chattings);
		cardLists.addAll(ims);
		cardLists.add(chatGroups);
		cardLists.add(chatRooms);
		cardLists.add(friends);
	}
	
	public void insertUserCard(UserCard card) {
		if (card == null) {
			return;
		}
		// A card with user id 0 goes to contacts, and any other id goes to friends. removeUserCard
		// uses the same test, so a card's user id must not change between insert and remove.
		allContacts.insertSort(card);
		if (card.getUserID() != 0) {
			friends.insertSort(card);
		} else {
			contacts.insertSort(card);
		}
	}
	
	public void removeUserCard(UserCard card) {
		if (card == null) {
			return;
		}
		allContacts.remove(card);
		if (card.getUserID() != 0) {
			friends.remove(card);
		} else {
			contacts.remove(card);
		}
	}
	
	public IMAccount findIM(int imId) {
		IMAccount im;
		// Linear search. imId is only known after reply 5 assigns it, so before that, lookups by
		// id miss.
		for (int i = 0; i < ims.size(); i++) {
			im = (IMAccount) ims.get(i);
			if (im.imId == imId) {
				return im;
			}
		}
		return null;
	}

	public IMAccount findIM(int type, String username) {
		IMAccount im;
		// Matches on both type and account name, the same key addIMAccount uses to refuse
		// duplicates.
		for (int i = 0; i < ims.size(); i++) {
			im = (IMAccount) ims.get(i);
			if ((im.type == type) && StringUtil.equal(im.account, username)) {
				return im;
			}
		}
		return null;
	}
	
	public void startChat(int userId) {
		// Only cards already in friends can be opened. The chat screen is given the card's
		// position in chattings as its "active" index.
		UserCard card = friends.findByUserID(userId);
		if (card != null) {
			chattings.add(card);
			ActivityTracker.startActivity(new Intent(AppCore.getApplicationContext(),
					ChatActivity.class).putExtra("active", chattings.indexOf(card)));
		}
	}
	
	public void sendChatMessage(BaseChatCard card, String msg) {
		// The second argument tells the server the target kind. -1 means a friend by user id,
		// otherwise it is the IM account's imId with the contact's username. Rooms, private chats
		// and groups use their own codes 22, 32 and 308.
		if (card instanceof UserCard) {
			AppCore.send(6, -1, ((UserCard) card).getUserID(), msg);
		} else if (card instanceof IMUser) {
			AppCore.send(6, ((IMUser) card).imAccount.imId,
					((IMUser) card).username, msg);
		} else if (card instanceof ChatRoom) {
			AppCore.send(22, ((ChatRoom) card).roomId, msg);
		} else if (card instanceof PrivateChat) {
			AppCore.send(32, ((PrivateChat) card).sid, msg);
		} else if (card instanceof ChatGroup) {
			AppCore.send(308, ((ChatGroup) card).groupId, msg);
		} else {
			Logger.e("Unknown card to send text: " + card);
		}
	}
	
	public void sendPhoto(final BaseChatCard card, byte[] data, String msg) {
		// Only friends, IM contacts and chat groups can receive photos. For any other card nothing
		// is sent and no "sending" note is added. Markers -1 and -2 match the ones reply 11 reads
		// back.
		boolean ok = true;
		if (card instanceof UserCard) {
			AppCore.send(7, -1, ((UserCard) card).getUserID(), data, msg);
		} else if (card instanceof IMUser) {
			AppCore.send(7, ((IMUser) card).imAccount.imId,
					((IMUser) card).username, data, msg);
		}
		else if (card instanceof ChatGroup) {
            AppCore.send(7, -2, ((ChatGroup) card).groupId, data, msg);
        }
		else {
			ok = false;
		}
		if (ok) {
			card.addSystemMessage(AppCore.getString("chat_msg_sending_photo"));
			card.fireDataStateChanged();
		}
	}
	
	@Override
	public void handleServerResponse(Vector response) {
		// Element 0 is the command code. The codes grouped below with an immediate break are
		// accepted and ignored, so they do not reach the default branch and its log.
		int cmd = StringUtil.sgetInt(response, 0);
		switch (cmd) {
		case 0:
		case 1:
		case 2:
		case 17:
		case 57:
		case 200:
		case 601:
		case 10001:
			break;
		case 3: {
			// Element 1 is the sender's id, element 2 the text and element 3 an int, defaulting to
			// 0. A sender missing from friends drops the message, and the method returns without
			// firing any event.
			if (response.get(1) instanceof String) {
				// string user ids are ignored
			} else if (response.get(1) instanceof Integer) {
				int userId = StringUtil.sgetInt(response, 1, 0);
				UserCard card = friends.findByUserID(userId);
				if (card == null) {
					return;
				}
				card.addChatMessage((String) StringUtil.sget( response, 2 ), card, StringUtil.sgetInt(response, 3, 0));
				chattings.add(card);
				chattings.fireDataStateChanged();
				card.fireDataStateChanged();
			}
			break;
		}
		case 5: {
			// Element 1 is the assigned imId, element 2 the type and element 3 the account name. A
			// positive id means success and sets state 3. Otherwise the account falls back to
			// state 1.
			int type = StringUtil.sgetInt(response, 2);
			String username = (String) StringUtil.sget(response, 3);
			IMAccount im = findIM(type, username);
			if (im != null) {
				im.imId = StringUtil.sgetInt(response, 1);
				if (im.imId > 0) {
					im.setImState(3);
				} else {
					if (im.getImState() == 2) {
						ActivityTracker.showInfo(StringUtil.format(AppCore
								.getString("info_im_failed_login"), im.account));
					}
					im.setImState(1);
				}
				fireDataStateChanged();
			}
			break;
		}
		case 6: {
			// Element 2 is the contact's username, element 3 the display name and element 4 the
			// state. Element 5, the status text, is read only when the reply has more than five
			// elements.
			IMAccount im = findIM(StringUtil.sgetInt(response, 1));
			if (im != null) {
				IMUser user = im.getIMUser((String) response.get(2));
				user.displayName = (String) StringUtil.sget(response, 3);
				user.setState(StringUtil.sgetInt(response, 4));
				if (response.size() > 5) {
					user.statusText = (String) StringUtil.sget(response, 5);
				}
				user.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 7: {
			pendingLists.add((List) response.get(1));
			break;
		}
		case 8: {
			IMAccount im = findIM(StringUtil.sgetInt(response, 1));
			if (im != null) {
				// Incoming IM text is always stored with 0 as its third argument, the slot reply 3
				// fills from element 3.
				IMUser user = im.getIMUser((String) response.get(2));
				user.addChatMessage((String) response.get(3), user, 0);
				user.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 11: {
			BaseChatCard baseChatCard;
			// Echo of a message this user sent. Element 1 picks the target: -1 is a friend id, -2
			// a chat group id, and anything else an IM account id with a username. An unknown
			// target is ignored.
			int imId = StringUtil.sgetInt(response, 1);
			if (imId == -1) {
				baseChatCard = friends.findByUserID(StringUtil.sgetInt(response, 2));
			} else if (imId == -2) {
				baseChatCard = chatGroups.findByGroupID(StringUtil.sgetInt(response, 2));
			} else {
				IMAccount im = findIM(imId);
				if (im != null) {
					baseChatCard = im.getIMUser((String) response.get(2));
				} else {
					baseChatCard = null;
				}
			}
			
			if (baseChatCard != null) {
				baseChatCard.addSelfMessage((String) response.get(3));
				baseChatCard.fireDataStateChanged();
			}
			break;
		}
		case 13:
			// Elements 1 onward are user ids coming online. Each card is removed and re-inserted
			// with insertSort so its position matches its new online state.
			for (int i = 1; i < response.size(); i++) {
				UserCard card = friends.findByUserID(StringUtil.sgetInt(response, i));
				if (card != null) {
					card.updateOnline(true);
					friends.remove(card);
					friends.insertSort(card);
					card.fireDataStateChanged();
				}
			}
			friends.fireDataStateChanged();
			fireDataStateChanged();
			break;
		case 14:
			// Same as reply 13, but marks the listed friends offline before re-sorting them.
			for (int i = 1; i < response.size(); i++) {
				UserCard card = friends.findByUserID(StringUtil.sgetInt(response, i));
				if (card != null) {
					card.updateOnline(false);
					friends.remove(card);
					friends.insertSort(card);
					card.fireDataStateChanged();
				}
			}
			friends.fireDataStateChanged();
			fireDataStateChanged();
			break;
		case 15: {
			UserCard card = friends.findByUserID(StringUtil.sgetInt(response, 1));
			if (card != null) {
				// Element 3 holds the text. The time is taken from the local clock in seconds, not
				// from the reply.
				card.setMiniblog((String) response.get(3));
				card.setMiniblogTime(System.currentTimeMillis() / 1000);
				friends.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 16: {
			List list = (List) StringUtil.sget(response, 1);
			// The list is flat, four entries per friend: user id, an unused entry, text and age in
			// seconds. The stored time is now minus age, so with a clock of 1000000 s and an age
			// of 60, the time is 999940.
			for (int i = 0; i < list.size(); i += 4) {
				int userId = StringUtil.sgetInt(list, i);
				UserCard card = friends.findByUserID(userId);
				if (card != null) {
					card.setMiniblog((String) list.get(i + 2));
					card.setMiniblogTime(System.currentTimeMillis() / 1000
							- StringUtil.sgetInt(list, i + 3));
				}
				friends.fireDataStateChanged();
				fireDataStateChanged();
			}
			friends.fireDataStateChanged();
			break;
		}
		case 25: {
			ChatRoom room = chatRooms.findByRoomID(StringUtil.sgetInt(response, 1));
			if (room == null) {
				break;
			}
			
			// Element 2 is a list of action, user id, an unused entry, nickname, sid and one more
			// int. "login" adds a member, "logout" removes one, and each posts a notice.
			List list = (List) StringUtil.sget(response, 2);
			String act = (String) StringUtil.sget(list, 0);
			int userId = StringUtil.sgetInt(list, 1);
			String nick = (String) StringUtil.sget(list, 3);
			if ("login".equals(act)) {
				ChatPayload payload = new ChatPayload();
				payload.userId = userId;
				payload.sid = StringUtil.sgetInt(list, 4);
				payload.nickname = nick;
				payload.friend = friends.isFriend(userId);
				int isBuddy = StringUtil.sgetInt(list, 5);

				room.addUser(payload);
				room.addSystemMessage(StringUtil.format(AppCore
						.getString("chat_msg_sys_enter"), nick));
			} else if ("logout".equals(act)) {
				room.removeUser(userId);
				room.addSystemMessage(StringUtil.format(AppCore
						.getString("chat_msg_sys_left"), nick));
			} else {
				Logger.e("unknown chatroom action: %s", act);
			}
			room.fireDataStateChanged();
			fireDataStateChanged();
			break;
		}
		case 26: {
			int roomId = StringUtil.sgetInt(response, 1);
			int userId = StringUtil.sgetInt(response, 2);
			ChatRoom room = chatRooms.findByRoomID(roomId);
			if (room != null) {
				// A negative user id marks a system notice in element 3. Otherwise element 4 is
				// the text. A sender not yet in the room gets a temporary payload built from the
				// nickname in element 3, which is not added to the room.
				if (userId < 0) {
					room.addSystemMessage((String) StringUtil.sget(response, 3));
				} else {
					ChatPayload payload = room.findUser(userId);
					if (payload == null) {
						payload = new ChatPayload();
						payload.userId = userId;
						payload.nickname = (String) StringUtil.sget(response, 3);
					}
					room.addChatMessage((String) StringUtil.sget(response, 4), payload,
							StringUtil.sgetInt(response, 5, 0));
				}

				room.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 27: {
			int roomId = StringUtil.sgetInt(response, 1);
			ChatRoom room = chatRooms.findByRoomID(roomId);
			if (room != null) {
				// Replaces the member list outright: old payloads are cleared before the items of
				// element 2 are added. Each item holds user id, nickname at index 2 and sid at
				// index 4.
				room.payloads.clear();
				room.setState(1);

				List list = (List) StringUtil.sget(response, 2);
				for (int i = 0; i < list.size(); i++) {
					List item = (List) list.get(i);

					ChatPayload payload = new ChatPayload();
					payload.userId = StringUtil.sgetInt(item, 0);
					payload.sid = StringUtil.sgetInt(item, 4);
					payload.friend = friends.isFriend(payload.userId);
					payload.nickname = (String) StringUtil.sget(item, 2);
					int isBuddy = StringUtil.sgetInt(item, 5);

					room.addUser(payload);
				}

				room.addSystemMessage(AppCore.getString("chat_msg_sys_you_joined")
						+ room.name);
				room.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 28: {
			// Replies 28, 29 and 72 set each listed friend to state 2, 1 and 3 respectively. The
			// list is sorted once after the loop instead of per card.
			for (int i = 1; i < response.size(); i++) {
				UserCard card = friends.findByUserID(StringUtil.intValue(response.get(i)));
				if (card != null) {
					card.setState(2);
				}
			}
			friends.sort();
			fireDataStateChanged();
			break;
		}
		case 29: {
			for (int i = 1; i < response.size(); i++) {
				final UserCard card = friends.findByUserID(StringUtil.intValue(response.get(i)));
				if (card != null) {
					card.setState(1);
				}
			}
			friends.sort();
			fireDataStateChanged();
			break;
		}
		case 34: {
			ChatRoom room = chatRooms.findByRoomID(StringUtil.sgetInt(response, 1));
			if (room != null) {
				// Logs the user out of the room and shows the server's text from element 3.
				room.logout();
				room.addSystemMessage((String) StringUtil.sget(response, 3));
				room.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 37: {
			int sid = StringUtil.sgetInt(response, 1);
			int userId = StringUtil.sgetInt(response, 2);
			String nickname = (String) StringUtil.sget(response, 3);
			List args = (List) StringUtil.sget(response, 4);

			// A sender whose id is not in the whitelist is answered with command 62 and the sid,
			// and nothing is stored.
			if (!privateChatWhiteList.contains(userId)) {
				AppCore.send(62, sid);
				break;
			}

			PrivateChat chat = privateChats.findBySID(sid);
			// The first message from a new sid creates the private chat and adds it to both the
			// open chats and privateChats, so later messages find it by sid.
			if (chat == null) {
				chat = new PrivateChat();
				chat.sid = sid;
				chat.userId = userId;
				chat.nickname = nickname;
				chattings.add(chat);
				privateChats.add(chat);
				chattings.fireDataStateChanged();
				fireDataStateChanged();
			}
			if (chat != null) {
				// Element 4 is a list. A type code of -1 means a chat message with element 5 as
				// its extra int, and anything else is shown as a system notice.
				int typeCode = StringUtil.sgetInt(args, 0);
				String text = (String) StringUtil.sget(args, 1);
				if (typeCode == -1) {
					chat.addChatMessage(text, chat, StringUtil.sgetInt(response, 5));
				} else {
					chat.addSystemMessage(text);
				}
				chat.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 56: {
			// Element 1 lists room id, room name and result code, and element 3 is the kicked
			// user. A code above 0 removes that user. Otherwise a failure notice is posted
			// instead.
			List list = (List) StringUtil.sget(response, 1);
			int roomId = StringUtil.sgetInt(list, 0);
			String roomName = (String) StringUtil.sget(list, 1);
			int errorCode = StringUtil.sgetInt(list, 2);
			int userId = StringUtil.sgetInt(response, 3);
			ChatRoom room = chatRooms.findByRoomID(roomId);
			if (room != null) {
				if (errorCode > 0) {
					room.removeUser(userId);
					room.addSystemMessage(roomName + AppCore.getString("base_kickout"));
				} else {
					room.addSystemMessage(AppCore.getString("chat_msg_sys_fail_kick")
						+roomName);
				}
				room.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 58: {
			UserCard card = friends.findByUserID(StringUtil.intValue(response.get(1)));
			if (card != null) {
				card.addSystemMessage((String) response.get(2));
				card.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 59: {
			ChatRoom room = chatRooms.findByRoomID(StringUtil
					.sgetInt(response, 1));
			if (room != null) {
				room.logout();
				room.addSystemMessage(AppCore.getString("base_meout"));
				room.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 72: {
			for (int i = 1; i < response.size(); i++) {
				UserCard card = friends.findByUserID(StringUtil.intValue(response
						.get(i)));
				if (card != null) {
					card.setState(3);
				}
			}
			friends.sort();
			fireDataStateChanged();
			break;
		}
		case 80: {
			// Flat triples of user id, text and an int, each handed to friends.updateMiniblog. The
			// reply is not checked for length, so a partial triple would fail.
			List list = (List) response.get(1);
			for (int i = 0; i < list.size(); i += 3) {
				friends.updateMiniblog(StringUtil.intValue(list.get(i)), (String) list.get(i + 1),
						StringUtil.intValue(list.get(i + 2)));
			}
			fireDataStateChanged();
			break;
		}
		case 90: {
			// Replaces all rooms. Each item holds id, name, user count, max users, two flags and
			// topic, and a room is locked when element 5 is above 0.
			chatRooms.clear();
			@SuppressWarnings("unchecked") List<Object> list = (List<Object>) response.get(1);

			for (int i = 0; i < list.size(); i++) {
				//noinspection unchecked
                List<Object> item = (List<Object>) StringUtil.sget(list, i);

				ChatRoom room = new ChatRoom();
				room.roomId = StringUtil.sgetInt(item, 0);
				room.name = (String) StringUtil.sget(item, 1);
				room.userCount = StringUtil.sgetInt(item, 2);
				room.maxUsers = StringUtil.sgetInt(item, 3);
				int officialIntegerValue = StringUtil.sgetInt(item, 4);
				int restrictIntegerValue = StringUtil.sgetInt(item, 5);
				room.locked = restrictIntegerValue > 0;
				room.topic = (String) StringUtil.sget(item, 6);

				chatRooms.add(room);
			}

			fireDataStateChanged();
			break;
		}
		case 91: {
			// Pairs start at index 1: a room id at each odd index and its user count right after.
			// For [91, 7, 12, 9, 3], room 7 gets 12 and room 9 gets 3.
			for (int i = 1; i < response.size(); i++) {
				if (i % 2 == 1) {
					int roomId = StringUtil.sgetInt(response, i);
					ChatRoom room = chatRooms.findByRoomID(roomId);
					if (room != null) {
						room.userCount = StringUtil.sgetInt(response, i + 1);
						room.fireDataStateChanged();
					}
				}
			}
			fireDataStateChanged();
			break;
		}
		case 92: {
			// Uses the same odd-index pairing as reply 91, but carries topics. Only the rooms fire
			// events here; the session fires none.
			for (int i = 1; i < response.size(); i++) {
				if (i % 2 != 1) {
					continue;
				}
				int roomId = StringUtil.sgetInt(response, i);
				String topic = (String) StringUtil.sget(response, i + 1);
				ChatRoom room = chatRooms.findByRoomID(roomId);
				if (room != null) {
					room.topic = topic;
					room.fireDataStateChanged();
				}
			}
			break;
		}
		case 93: {
			StringUtil.sgetInt(response, 1);
			StringUtil.stringValue(StringUtil.sget(response, 2));
			break;
		}
		case 300:
			// Reply 300 replaces the whole group list, while reply 313 below appends to it without
			// clearing.
			chatGroups.clear();
			addChatGroups(response);
			break;
        case 303: {
            // A non-zero element 2 shows the server's text from element 3, or the stored fallback
            // string when that is null.
            boolean approved = StringUtil.sgetInt(response, 2) != 0;
            if (approved) {
                String message = (String) StringUtil.sget(response, 3);
                if (message == null)
                    message = AppCore.getString("alert_chatgroup_failed_leave");
                ActivityTracker.showInfo(message);
            }
            break;
        }
		case 306:
            // Replies 306, 307 and 314 all remove the group whose id is in element 1.
            removeChatGroup(StringUtil.sgetInt(response, 1));
            break;
        case 307:
            removeChatGroup(StringUtil.sgetInt(response, 1));
            break;
        case 309: {
            // Elements 2 onward are lists of user id, name, text and an int. Each sender's card
            // comes from the group and is set to state 1 before the message is added.
            ChatGroup group = chatGroups.findByGroupID(StringUtil.sgetInt(response, 1));
            if (group != null) {
                for (int i = 2; i < response.size(); i++) {
                    List params = (List) StringUtil.sget(response, i);
                    GroupUser card = group.getUserCard(StringUtil.sgetInt(params, 0), (String) params.get(1));
                    card.setState(1);
                    group.addChatMessage((String) StringUtil.sget(params, 2), card, StringUtil.sgetInt(params, 3));
                }
                group.fireDataStateChanged();
                fireDataStateChanged();
            }
            break;
        }
        case 312:
            for (int i = 1; i < response.size(); i++) {
                List params = (List) StringUtil.sget(response, i);
                // Creates or updates each group. An existing group keeps its object and only has
                // its fields rewritten, so open chats that reference it stay valid.
                ChatGroup card = chatGroups.findByGroupID(StringUtil.sgetInt(params, 0));
                if (card == null) {
                    card = new ChatGroup();
                    card.groupId = StringUtil.sgetInt(params, 0);
                    chatGroups.add(card);
                }
                card.open = StringUtil.sgetInt(params, 1) == 1;
                int isBuddy = StringUtil.sgetInt(params, 2);
                card.name = (String) StringUtil.sget(params, 3);
                int numEntries = StringUtil.sgetInt(params, 4);
                int status = StringUtil.sgetInt(params, 5);
                card.description = (String) StringUtil.sget(params, 6);
                card.maxMembers = StringUtil.sgetInt(params, 7);
                card.fireDataStateChanged();
            }
            fireDataStateChanged();
            break;
        case 313:
            addChatGroups(response);
            break;
        case 314:
            removeChatGroup(StringUtil.sgetInt(response, 1));
            break;
        case 317: {
            // Element 2 is shown as a notice. Only the group fires an event here.
            ChatGroup group = chatGroups.findByGroupID(StringUtil.sgetInt(response, 1));
            if (group != null) {
                group.addSystemMessage((String) response.get(2));
                group.fireDataStateChanged();
            }
            break;
        }
		case 600: {
			// On the first login the old id is null, and delegates receive both the old and the
			// new value.
			String oldSessionId = potpSessionId;
			potpSessionId = (String) StringUtil.sget(response, 1);
			firePotpSessionUpdated(oldSessionId, potpSessionId);
			selfCard.setState(1);
			selfCard.fireDataStateChanged();
			// move the current user to the first online
			UserCard card = friends.findByUserID(selfCard.getUserID());
			if (card != null) {
				friends.remove(card);
				friends.insertSort(card);
			}
			
			// Requests the group list, whose reply 300 replaces chatGroups, plus command 82.
			// Overlay 5, opened by login, is closed here.
			AppCore.send(300, new Object[0]);
			AppCore.send(82, new Object[0]);
			ActivityTracker.removeOverlayDialog(5);
			break;
		}
		default: {
			Logger.e("Unknown cmd: " + cmd);
			break;
		}
		}
	}
	
	
	public void login() {
		// Does nothing unless the dispatcher is running and the connection is up. The overlay
		// shown here stays open until reply 600 removes it.
		if (AppCore.messageDispatcher.isRunning() && ConnectionManager.getInstance().isConnected()) {
			ActivityTracker.showOverlayDialog(5);
			AppConfig config = AppConfig.getInstance();
			
			AppCore.send(600, Integer.valueOf(9), Integer.valueOf(144), DeviceInfo.ANDROID_ID, config
                        .getApiKey(), Integer.valueOf(0), AppInfo.channel, Integer.valueOf(0),
                        AppInfo.clientVersion, Integer.valueOf(getUserID()), ConnectionManager.getInstance().getSessionKey());
		}
	}
	
	public void logout() {
		if (isLoggedIn()) {
			Logger.i("Logging out papaya!");
		}
		// Stored records are deleted before the in-memory lists, and clearSessionData nulls the
		// session id, so isLoggedIn is false afterwards. Session delegates are not told.
		PurchaseDatabase.logout();
		
		clearRMSData();
		clearSessionData();
	}
	
	public boolean isLoggedIn() {
		// Null and empty ids both count as logged out.
		return !StringUtil.isEmpty(potpSessionId);
	}
	
	public void addSessionDelegate(SessionDelegate delegate) {
		if (delegate == null)
			return;
		sessionDelegates.add(delegate);
	}
	
	public void removeSessionDelegate(SessionDelegate delegate) {
		if (delegate == null)
			return;
		sessionDelegates.remove(delegate);
	}
	
	private void firePotpSessionUpdated(final String oldSessionId, final String newSessionId) {
		// The size is read once before the loop, and null entries are skipped. A delegate that is
		// also a HandlerThreadTarget is run through ThreadUtil.runInHandlerThread; any other
		// delegate is called directly on the current thread.
		int count = sessionDelegates.size();
		for (int i = 0; i < count; i++) {
			final SessionDelegate delegate = (SessionDelegate)sessionDelegates.get(i);
			if (delegate == null)
				continue;

            if (delegate instanceof HandlerThreadTarget) {
                ThreadUtil.runInHandlerThread(new Runnable() {
                    public void run() {
                        delegate.onPotpSessionUpdated(oldSessionId, newSessionId);
                    }
                });
            } else {
                delegate.onPotpSessionUpdated(oldSessionId, newSessionId);
            }
		}
	}
	
	private void clearRMSData() {
		// Deletes the stored records, including "papayaim1", the one addIMAccount and saveData
		// write.
		RmsStore.del("papayacontact1");
		RmsStore.del("papayaaccount1");
		RmsStore.del("papayaim1");
		RmsStore.del("papayafact");
        RmsStore.del("papayacontactorder");
        RmsStore.del("papayaregister");
	}
	
	private void clearSessionData() {
		allContacts.clear();
		friends.clear();
		appFriends.clear();
		nonappFriends.clear();
		contacts.clear();
		chattings.clear();
		ims.clear();
		refreshCardLists();
		
		// Resets the revision and session id, and sets the shared self card's user id to 0.
		revision = -1;
		potpSessionId = null;
		selfCard.setUserID(0);
	}
	
	public void reupdateFriendList(JSONArray jsonArray) {
		// Element 1 of the JSON array goes into friends and appFriends, and element 2 into friends
		// and nonappFriends, so friends ends up holding both groups.
		friends.clear();
		appFriends.clear();
		nonappFriends.clear();
		
		friends.addUserFromJSON(jsonArray.optJSONArray(1), 0);
		appFriends.addUserFromJSON(jsonArray
				.optJSONArray(1), 0);
		friends.addUserFromJSON(jsonArray.optJSONArray(2), 0);
		nonappFriends.addUserFromJSON(jsonArray
				.optJSONArray(2), 0);
		
		friends.fireDataStateChanged();
		fireDataStateChanged();
	}
	
	private boolean loadLogin() {
		return false;
	}
	
	public synchronized void loadCoreData() {
		loadLogin();
	}
	
	private void loadCards() {
		
	}
	
	private void saveCards() {
		
	}
	
	public void saveLogin() {
	}
	
	public void loadMiscData() {
		try {
			// Loads the saved IM accounts and then rebuilds cardLists so they appear. A failure is
			// logged and not rethrown.
			ims.loadFromFile("papayaim1");
			
			refreshCardLists();
			fireDataStateChanged();
		} catch (Exception e) {
			Logger.e(e, "Failed in loadMiscData");
		}
	}
	
	public void saveData() {
		// Writes nothing unless logged in.
		if (!isLoggedIn()) {
			return;
		}
		
		ims.saveToFile("papayaim1");
	}
	
	public void saveGameGuide() {
	}
	
	public void setDispname(String dispname) {
		this.dispname = dispname;
	}
	
	public String getDispname() {
		return dispname;
	}
	
	public int getUserID() {
		return selfCard.getUserID();
	}
	
	/**
	 * The user ids of the friends.
	 */
	public List<Integer> friends() {
		// Builds a new list while holding the friends monitor, so the returned ids stay the same
		// even if friends changes later.
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (friends) {
			for (int i = 0; i < friends.size(); i++) {
				ids.add(((UserCard) friends.get(i)).getUserID());
			}
		}
		return ids;
	}

	public FriendList getFriends() {
		return friends;
	}
	
	public PrivateChatList getPrivateChats() {
		return privateChats;
	}
	
	public CardList getWaitAdds() {
		return waitAdds;
	}
	
	public ContactList getContacts() {
		return contacts;
	}
	
	public List getCardLists() {
		return cardLists;
	}
	
	public ChatCardGroup getChattings() {
		return chattings;
	}
	
	public FriendList getAppFriends() {
		return appFriends;
	}
	
	public FriendList getNonappFriends() {
		return nonappFriends;
	}
	
	public ChatRoomList getChatRooms() {
		return chatRooms;
	}
	
	public HashSet getPrivateChatWhiteList() {
		return privateChatWhiteList;
	}
	
	public HashSet getAcceptedChatRoomRules() {
		return acceptedChatRoomRules;
	}
	
	public CardList getAllContacts() {
		return allContacts;
	}
	
	public void increaseRevision() {
		// Starts counting from -1 after a reset, so the first call gives 0.
		revision++;
	}
	
	public ChatGroupList getChatGroups() {
		return chatGroups;
	}
	
	public IMList getIms() {
		return ims;
	}

	@Override
	public void onConnectionEstablished() {
		// Each new connection starts a login, which in turn is skipped unless the dispatcher is
		// running.
		login();
	}

	@Override
	public void onConnectionLost() {
		// Closes open chats and groups, and sets IM accounts to state 1, the self card to 0, and
		// rooms and friends to 0. potpSessionId is kept, so isLoggedIn stays true until logout.
		chattings.clear();
		for (int i = 0; i < ims.size(); i++) {
			((IMAccount) ims.get(i)).setImState(1);
		}
		selfCard.setState(0);
		chatGroups.clear();
		chatRooms.setCardStates(0);
		friends.setCardStates(0);
		friends.sort();
		
		// Events fire only after every list is reset, so listeners never see a half-reset state.
		UnreadCounter.refreshUnread();
		chattings.fireDataStateChanged();
		selfCard.fireDataStateChanged();
		fireDataStateChanged();
	}

    private void removeChatGroup(int groupId) {
        // An unknown id does nothing. A known group leaves both the open chats and the group list.
        ChatGroup group = chatGroups.findByGroupID(groupId);
        if (group != null) {
            chattings.remove(group);
            chatGroups.remove(group);

            chattings.fireDataStateChanged();
            fireDataStateChanged();
        }
    }

    private void addChatGroups(List response) {
        // Element 0 is skipped as the command code, and each later element is a list of eight
        // fields. One event fires after all groups are added.
        for (int i = 1; i < response.size(); i++) {
            List params = (List) StringUtil.sget(response, i);
            ChatGroup group = new ChatGroup();
            group.groupId = StringUtil.sgetInt(params, 0);
            group.open = StringUtil.sgetInt(params, 1) == 1;
            int isBuddy = StringUtil.sgetInt(params, 2);
            group.name = (String) StringUtil.sget(params, 3);
            int numEntries = StringUtil.sgetInt(params, 4);
            int status = StringUtil.sgetInt(params, 5);
            group.description = (String) StringUtil.sget(params, 6);
            group.maxMembers = StringUtil.sgetInt(params, 7);
            chatGroups.add(group);
        }
        chatGroups.fireDataStateChanged();
        fireDataStateChanged();
    }
}
