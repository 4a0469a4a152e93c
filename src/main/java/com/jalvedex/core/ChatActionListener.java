/*
 * Dispatches menu actions chosen on the chat screen's ActionsImageButton by action id. Each branch
 * works on the activity's activeCard and checks its type first, so an action that does not fit the
 * current card does nothing. The private-chat toggles update the session's private-chat whitelist,
 * and the chat-group toggles send a request and update the group's flags. Any exception in a
 * branch is logged instead of reaching the caller.
 */
package com.jalvedex.core;

import com.jalvedex.chat.ChatActivity;
import com.jalvedex.si.Session;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;

public final class ChatActionListener implements ActionsImageButton.Delegate {

	private ChatActivity chatActivity;
	
	public ChatActionListener(ChatActivity activity) {
		chatActivity = activity;
	}
	@Override
	public final void onActionSelected(ActionsImageButton button, Action action) {
        try {
            Session session = AppCore.getSession();
            switch (action.id) {
            	
                case 0:
                    // Closing needs an active card, so id 0 is a no-op when none is selected.
                    if (chatActivity.activeCard == null)
                    {
                        break;
                    }
                    chatActivity.closeActiveChat();
                    break;
                case 1:
                    if (chatActivity.activeCard instanceof UserCard)
                    {
                        // Only user cards have a user id to open a home page for.
                        UserCard uCard = (UserCard)chatActivity.activeCard;
                        ActivityTracker.openHome(chatActivity, uCard.getUserID());
                    }
                	break;
                case 3: 
                    // Dialog ids passed to showDialog are the activity's own; each case opens its
                    // dialog only for the card type named here.
                    if (chatActivity.activeCard instanceof UserCard)
                    {
                    	chatActivity.showDialog(5);
                    }
                    break;
                case 5: 
                    if (chatActivity.activeCard instanceof ChatRoom)
                    {
                    	chatActivity.showDialog(2);
                    }
                    break;
                // Turning private chat off in a room writes a system note, clears privateEnabled
                // and removes every payload's user from the whitelist. The break inside the room
                // branch keeps the private-chat branch below from running as well.
                case 6:
                    if (chatActivity.activeCard instanceof ChatRoom)
                    {
                        ChatRoom chatRoom = (ChatRoom)chatActivity.activeCard;
                        chatRoom.addSystemMessage(AppCore.getString("privateoff_info"));
                        chatRoom.privateEnabled = false;
                        for (int i = 0; i < chatRoom.payloads.size(); i++)
                        {
                            ChatPayload payload = (ChatPayload)chatRoom.payloads.get(i);
                            session.getPrivateChatWhiteList().remove(payload.userId);
                        }

                        chatRoom.fireDataStateChanged();
                        break;
                    }
                    // For a one-to-one chat, only that chat's user is removed from the whitelist.
                    if (chatActivity.activeCard instanceof PrivateChat)
                    {
                        chatActivity.activeCard.addSystemMessage(AppCore.getString("chat_msg_sys_private_chat_off"));

                        session.getPrivateChatWhiteList().remove(((PrivateChat)chatActivity.activeCard).userId);
                        chatActivity.activeCard.fireDataStateChanged();
                    }
                    break;
                // Mirrors case 6, adding users to the whitelist instead of removing them.
                case 7:
                    if (chatActivity.activeCard instanceof ChatRoom)
                    {
                        ChatRoom chatRoom = (ChatRoom)chatActivity.activeCard;
                        chatRoom.addSystemMessage(AppCore.getString("privateon_info"));
                        chatRoom.privateEnabled = true;
                        for (int i = 0; i < chatRoom.payloads.size(); i++)
                        {
                            ChatPayload payload = (ChatPayload)chatRoom.payloads.get(i);
                            session.getPrivateChatWhiteList().add(payload.userId);
                        }

                        chatRoom.fireDataStateChanged();
                        break;
                    }
                    if (chatActivity.activeCard instanceof PrivateChat)
                    {
                        chatActivity.activeCard.addSystemMessage(AppCore.getString("chat_msg_sys_private_chat_on"));
                        session.getPrivateChatWhiteList().add(((PrivateChat)chatActivity.activeCard).userId);
                        chatActivity.activeCard.fireDataStateChanged();
                    }
                    break;
                // Cases 8 and 10 open their dialogs without checking the card type.
                case 8: 
                	chatActivity.showDialog(4);	
                break;
                case 9: 
                    if (chatActivity.activeCard instanceof ChatGroup)
                    {
                        // For group id 42 this opens "static_manage_chatgroup?gid=42".
                        ActivityTracker.openPRIALink(chatActivity, (new StringBuilder()).append("static_manage_chatgroup?gid=").append(((ChatGroup)chatActivity.activeCard).groupId).toString());
                    }
                    break;
                case 10: 
                    chatActivity.showDialog(3);
                    break;
                case 11:
                    if (chatActivity.activeCard instanceof ChatGroup)
                    {
                        ChatGroup group = (ChatGroup)chatActivity.activeCard;
                        // Sends request 315 with the group id and 1, then applies
                        // StringUtil.bitSet(flags, 0, 1) locally and notifies listeners so the
                        // screen refreshes without waiting for a reply. Case 12 does the same with
                        // 0.
                        AppCore.send(315, Integer.valueOf(group.groupId), Integer.valueOf(1));
                        group.flags = StringUtil.bitSet(group.flags, 0, 1);
                        group.fireDataStateChanged();
                    }
                    break;
                case 12: 
                    if (chatActivity.activeCard instanceof ChatGroup)
                    {
                        ChatGroup group = (ChatGroup)chatActivity.activeCard;
                        AppCore.send(315, Integer.valueOf(group.groupId), Integer.valueOf(0));
                        group.flags = StringUtil.bitSet(group.flags, 0, 0);
                        group.fireDataStateChanged();
                    }
                    break;

                // Ids without a branch, such as 2 and 4, are only logged.
                default:
                    Logger.e((new StringBuilder()).append("unknown action: ").append(action.id).toString());
                    break;
            }
        }
        catch (Exception ex)
        {
            Logger.e(ex, "Error occurred in onActionSelected");
        }
    }
}
