/*
 * Declares a final class with no fields or methods.
 */
package com.jalvedex.core;

public final class SharedState {
}
