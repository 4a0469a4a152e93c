package com.jalvedex.core;

/**
 * What a DataStateListener is told about: the DataSource that changed, which the listener casts to
 * the type it listens to.
 */
public interface DataState {
}
