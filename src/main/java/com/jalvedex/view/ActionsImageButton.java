package com.jalvedex.view;

/**
 * A button that offers actions on what it carries in payload; only its surface is here yet.
 */
public class ActionsImageButton {
	public Object payload;

	public interface Delegate {
		void onActionSelected(ActionsImageButton button, Action action);
	}
}
