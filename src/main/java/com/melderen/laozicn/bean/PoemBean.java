/*
 * Holds one chapter row as a serializable bean, which the screens pass to each other as the "bean"
 * intent extra. Every field has a plain getter and setter, and none of them checks its value.
 */
package com.melderen.laozicn.bean;

import java.io.Serializable;

/**
 * One chapter: gushi is its text, jiedu its interpretation sections, zuozhe its author, and
 * reserved "1" marks it collected.
 */
public class PoemBean implements Serializable {
	private int id;
	private String title;
	private String gushi;
	/**
	 * Holds the sections joined by "=&=&=&", each one "title=&=&body", in the form the detail
	 * pager splits.
	 */
	private String jiedu;
	private String zuozhe;
	private String reserved;
	/**
	 * This read mark is set when a chapter is opened, and the tests read it back from lists loaded
	 * from the database.
	 */
	private boolean read;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGushi() {
		return gushi;
	}

	public void setGushi(String gushi) {
		this.gushi = gushi;
	}

	public String getJiedu() {
		return jiedu;
	}

	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}

	public String getZuozhe() {
		return zuozhe;
	}

	public void setZuozhe(String zuozhe) {
		this.zuozhe = zuozhe;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
