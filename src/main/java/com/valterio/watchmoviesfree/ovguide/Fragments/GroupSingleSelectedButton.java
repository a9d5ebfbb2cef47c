package com.valterio.watchmoviesfree.ovguide.Fragments;

import android.widget.Button;

import java.util.ArrayList;

/**
 * A group of buttons of which exactly one is selected at a time.
 */
public class GroupSingleSelectedButton {

	ArrayList<Button> buttons = new ArrayList<Button>();

	public void addButtonId(Button button) {
		buttons.add(button);
	}

	/**
	 * Selects the given button and deselects every other button of the group.
	 */
	public void setSelected(Button selectedButton) {
		for (Button button : buttons)
			button.setSelected(button == selectedButton);
	}
}
