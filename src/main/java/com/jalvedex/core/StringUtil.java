package com.jalvedex.core;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers, a pool of StringBuilders, and lenient reads of the lists a server reply is made
 * of: a missing or unreadable element gives null or the default, never an exception.
 */
public final class StringUtil {
	private static final ArrayList builderPool = new ArrayList();

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String nullAsEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String format(String format, Object... arguments) {
		return String.format(format, arguments);
	}

	public static boolean existClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	public static String intJoin(int[] values, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			builder.append(i > 0 ? separator : "").append(values[i]);
		}
		return builder.toString();
	}

	public static String toString(Throwable t) {
		return String.valueOf(t);
	}

	public static String stringValue(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * Sets bit in value when on is non-zero, clears it otherwise.
	 */
	public static int bitSet(int value, int bit, int on) {
		return on != 0 ? value | (1 << bit) : value & ~(1 << bit);
	}

	public static Object sget(List list, int index) {
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public static int sgetInt(List list, int index) {
		return sgetInt(list, index, 0);
	}

	public static int sgetInt(List list, int index, int defaultValue) {
		return intValue(sget(list, index), defaultValue);
	}

	/**
	 * A Number or a decimal String; anything else gives 0.
	 */
	public static int intValue(Object o) {
		return intValue(o, 0);
	}

	private static int intValue(Object o, int defaultValue) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return o == null ? defaultValue : Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static StringBuilder acquireStringBuilder(int capacity) {
		synchronized (builderPool) {
			if (!builderPool.isEmpty()) {
				return (StringBuilder) builderPool.remove(builderPool.size() - 1);
			}
		}
		return new StringBuilder(capacity);
	}

	/**
	 * Returns the builder's text and takes the builder back into the pool.
	 */
	public static String releaseStringBuilder(StringBuilder builder) {
		String s = builder.toString();
		builder.setLength(0);
		synchronized (builderPool) {
			builderPool.add(builder);
		}
		return s;
	}

	public static void clear() {
		synchronized (builderPool) {
			builderPool.clear();
		}
	}
}
