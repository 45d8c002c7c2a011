/*
 * Mutable menu entry filled field by field through setters. Sorting a list of these puts the
 * entries in ascending order value.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One entry of the server-driven side menu, built by hand from the "menu" object; sorts by order.
 */
public class NavigationMenuItem implements Comparable<NavigationMenuItem> {

	private String id;
	private int order;
	private String title;
	/**
	 * Defaults to true, so an item is shown unless setDisplay(false) is called.
	 */
	private boolean display = true;
	private String type;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int compareTo(NavigationMenuItem other) {
		// Integer.compare cannot overflow the way subtracting two orders could. For example,
		// orders 3 and 1 sort as 1, 3, and two equal orders compare as 0.
		return Integer.compare(order, other.order);
	}
}
