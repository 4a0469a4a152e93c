/*
 * A plain card group that the contact and friend lists extend.
 */
package com.jalvedex.si;

import com.jalvedex.core.CardGroup;

public class CardList extends CardGroup {
}
