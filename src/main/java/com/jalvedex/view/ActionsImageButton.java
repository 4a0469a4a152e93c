/*
 * Until setActions is called, the action list is empty, so a click opens a dialog with no items.
 * setActions replaces both the actions and the delegate, and each click reads the current list.
 */
package com.jalvedex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that offers actions on what it carries in payload: a click lists the actions, and
 * the one chosen goes to the delegate.
 */
public class ActionsImageButton extends ImageButton implements View.OnClickListener {
	public Object payload;
	/**
	 * Holds Action objects; setActions keeps the list it is given, so later changes to it show at
	 * the next click.
	 */
	private List actions = new ArrayList();
	private Delegate delegate;

	public interface Delegate {
		void onActionSelected(ActionsImageButton button, Action action);
	}

	public ActionsImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(android.R.drawable.ic_menu_more);
		setOnClickListener(this);
	}

	public void setActions(List actions, Delegate delegate) {
		this.actions = actions;
		this.delegate = delegate;
	}

	public void onClick(View view) {
		// Labels are read again on each click and in list order, so a dialog item's index matches
		// the Action at the same place.
		CharSequence[] labels = new CharSequence[actions.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((Action) actions.get(i)).label;
		}
		new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the position of the chosen label, and so of its Action.
				delegate.onActionSelected(ActionsImageButton.this, (Action) actions.get(which));
			}
		}).show();
	}
}
