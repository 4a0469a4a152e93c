package com.jalvedex.si;

/**
 * Contact cards that have no user id.
 */
public class ContactList extends CardList {
}
