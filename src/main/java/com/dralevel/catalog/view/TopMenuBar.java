/*
 * Fragments implement setTopMenu to set up the activity's shared top bar.
 */
package com.dralevel.catalog.view;

public interface TopMenuBar {
	public void setTopMenu();
}
