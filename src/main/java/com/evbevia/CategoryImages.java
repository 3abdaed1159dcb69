package com.evbevia;

/**
 * Holds one picture category's id, language id and name; fields start at 0 or null until set.
 */
public class CategoryImages {
	private int cat_id, lang_id;
	private String cat_name;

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

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
