/*
 * Holds one navigation drawer section: id, label, an optional title, an enabled flag, and whether
 * choosing it should update the action bar title. create fills every field through the setters.
 * getType always returns SECTION_TYPE, so users of NavDrawerItem can identify the item as a
 * section.
 */
package com.ixvorix.stvv.navigation;

/**
 * Navigation menu section
 */
public class NavMenuSection implements NavDrawerItem {

	public final static int SECTION_TYPE = 0;

	private String label;
	private int id;
	private String title = null;
	/**
	 * Defaults to false, so an instance built with the plain constructor stays disabled until
	 * setEnabled is called.
	 */
	private boolean enabled = false;
	private boolean updateActionBarTitle = false;

	public static NavMenuSection create(int id, String label, String title, boolean enabled, boolean updateActionBarTitle) {
		NavMenuSection v = new NavMenuSection();
		v.setId(id);
		v.setLabel(label);
		v.setTitle(title);
		v.setEnabled(enabled);
		v.setUpdateActionBarTitle(updateActionBarTitle);
		return v;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean updateActionBarTitle() {
		return updateActionBarTitle;
	}

	public void setUpdateActionBarTitle(boolean updateActionBarTitle) {
		this.updateActionBarTitle = updateActionBarTitle;
	}

	/**
	 * Falls back to the label when no title is set; create(3, "Squad", null, true, false) gives
	 * the title "Squad".
	 */
	public String getTitle() {
		if(title!=null) {
			return title;
		} else {
			return label;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getType() {
		return SECTION_TYPE;
	}

}
