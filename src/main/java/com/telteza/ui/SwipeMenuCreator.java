/*
 * Called once for each new list row, to add buttons to that row's empty SwipeMenu.
 */
package com.telteza.ui;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
