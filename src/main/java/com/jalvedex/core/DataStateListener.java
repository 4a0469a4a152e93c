/*
 * DataSource.fireDataStateChanged calls it with itself and ignores the returned boolean.
 */
package com.jalvedex.core;

public interface DataStateListener {
	boolean onDataStateChanged(DataState state);
}
