/*
 * Each drawer entry reports an id, a type and two boolean flags.
 */
package com.ixvorix.stvv.navigation;

/**
 * An entry of the navigation drawer.
 */
public interface NavDrawerItem {

	int getId();

	int getType();

	boolean isEnabled();

	boolean updateActionBarTitle();
}
