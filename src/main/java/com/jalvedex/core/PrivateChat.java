package com.jalvedex.core;

/**
 * A private chat with a room member, addressed by the server's sid, under the member's nickname
 * and user id.
 */
public class PrivateChat extends ChatPayload {
}
