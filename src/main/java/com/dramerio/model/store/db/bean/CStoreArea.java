/*
 * Holds one area record: its id, parent id, name, level, update time, type and an alphabetical
 * sort letter, with plain getters and setters for IStoreArea. paserSortLetter computes the sort
 * letter from the name and stores it, and setSortLetter can also set the letter directly.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.util.SortLetterUtils;

public class CStoreArea implements IStoreArea {
	private int area_type;
	private String area_id;
	private String parent_area_id;
	private String area_name;
	private String level;
	private String last_uptime;
	private String sort_letter;
	public CStoreArea() { }
	/**
	 * Sets only the name, so the other strings stay null and area_type stays 0. paserSortLetter
	 * can still derive a letter from the name.
	 */
	public CStoreArea(String area_name) {
		this.area_name = area_name;
	}
	/**
	 * type comes last but fills area_type. sort_letter is stored as given, not computed from the
	 * name.
	 */
	public CStoreArea(String area_id, String parent_area_id, String area_name, String level, String last_uptime, String sort_letter, int type) {
		this.area_id = area_id;
		this.parent_area_id = parent_area_id;
		this.area_name = area_name;
		this.level = level;
		this.sort_letter = sort_letter;
		this.last_uptime = last_uptime;
		this.area_type = type;
	}
	@Override
	public void setAreaId(String area_id) {
		this.area_id = area_id;
	}
	@Override
	public String getAreaId() {
		return this.area_id;
	}
	@Override
	public void setParentAreaId(String parent_area_id) {
		this.parent_area_id = parent_area_id;
	}
	@Override
	public String getParentAreaId() {
		return this.parent_area_id;
	}
	@Override
	public void setAreaName(String area_name) {
		this.area_name = area_name;
	}
	@Override
	public String getAreaName() {
		return this.area_name;
	}
	@Override
	public void setLevel(String level) {
		this.level = level;
	}
	@Override
	public String getLevel() {
		return level;
	}
	@Override
	public void setLastUpTime(String last_uptime) {
		this.last_uptime = last_uptime;
	}
	@Override
	public String getLastUpTime() {
		return this.last_uptime;
	}
	@Override
	public void setSortLetter(String sort_letter) {
		this.sort_letter = sort_letter;
	}
	@Override
	public String getSortLetter() {
		return sort_letter;
	}
	@Override
	public String paserSortLetter() {
		// A null or blank name gets "#". Otherwise the name is turned into pinyin and its first
		// character is upper-cased. That character is kept only if it is A to Z, and anything else
		// becomes "#". Example: pinyin "beijing" gives "B". The letter is stored in sort_letter as
		// well as returned.
		if (null != this.area_name && 0 != this.area_name.trim().length()) {
			String pinyin = SortLetterUtils.getInstance().parserWordsToPinyin(this.area_name);
			pinyin = pinyin.substring(0, 1).toUpperCase();
			sort_letter = pinyin.matches("[A-Z]") ? pinyin : "#";
		} else {
			sort_letter = "#";
		}
		return sort_letter;
	}
	@Override
	public void setType(int type) {
		this.area_type = type;
	}
	@Override
	public int getType() {
		return area_type;
	}
}
