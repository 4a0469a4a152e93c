package com.jalvedex.core;

/**
 * The registry of the native views that web pages place by id; the web view fills it.
 */
public final class UiHelper {
}
