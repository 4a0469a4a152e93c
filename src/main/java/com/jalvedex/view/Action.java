package com.jalvedex.view;

/**
 * One action an ActionsImageButton offers, under its label.
 */
public class Action {
	public int id;
	public CharSequence label;

	public Action(int id, CharSequence label) {
		this.id = id;
		this.label = label;
	}
}
