package com.jalvedex.view;

/**
 * The buttons of a web page's menu; only the surface the pages call is here yet, and it holds no
 * button.
 */
public class WebMenuModel {

	public WebMenuModel(String configJSON) {
	}

	public void setConfigJSON(String configJSON) {
	}
}
