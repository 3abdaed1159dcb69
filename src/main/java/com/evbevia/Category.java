/*
 * Holds one category record: its id, display text, language id, the integer fields hide, on_top
 * and clicks, and a boolean selected state. Each field has a getter and a setter that stores the
 * value without checks.
 */
package com.evbevia;

public class Category {

	private int cat_id;
	private String category;
	private boolean selected;
	/**
	 * hide and on_top are plain ints, not booleans, so any integer value is kept as given.
	 */
	private int hide,lang_id,on_top,clicks;
	
	
	public int getOn_top() {
		return on_top;
	}
	public void setOn_top(int on_top) {
		this.on_top = on_top;
	}
	public int getClicks() {
		return clicks;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getHide() {
		return hide;
	}
	public void setHide(int hide) {
		this.hide = hide;
	}

	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public int getLang_id() {
		return lang_id;
	}
	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

}
