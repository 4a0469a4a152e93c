package com.jalvedex.view;

/**
 * One action an ActionsImageButton offers.
 */
public class Action {
	public int id;
}
