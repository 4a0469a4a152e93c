package com.jalvedex.core;

/**
 * A web page's local database; only the surface the pages call is here yet: it stores nothing,
 * queries find no row and updates fail.
 */
public final class Database {

	public static Database openMemoryDatabase() {
		return new Database();
	}

	public void setDbId(String dbId) {
	}

	public void setScope(int scope) {
	}

	public Object[][] newQueryResult(String sql, Object[] arguments) {
		return new Object[0][];
	}

	public boolean update(String sql, Object... arguments) {
		return false;
	}

	public String newKV(String key) {
		return null;
	}

	public void kvSave(String key, String value, int seconds) {
	}

	public void close() {
	}
}
