/*
 * Stand-in for Alipay's payments, which can't be had: only the surface the SDK's web pages call is
 * here yet, and nothing is ever paid.
 */
package com.jalvedex.core;

public final class PaymentHub {
	private static final Alipay alipay = new Alipay();

	private PaymentHub() {
	}

	public static Alipay getAlipay() {
		return alipay;
	}

	public static final class Alipay {

		public void start(String partner, String serviceId, String productName) {
		}
	}
}
