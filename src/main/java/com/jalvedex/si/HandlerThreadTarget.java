package com.jalvedex.si;

/**
 * Marks a handler or delegate that must be called on the handler (UI) thread.
 */
public interface HandlerThreadTarget {
}
