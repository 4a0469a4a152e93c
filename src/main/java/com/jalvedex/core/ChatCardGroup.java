package com.jalvedex.core;

/**
 * The open chats, in the order they were opened.
 */
public class ChatCardGroup extends CardGroup {
}
