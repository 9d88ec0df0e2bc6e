/*
 * Maps numeric tag strings "1" to "6" onto comparison operators used when matching parameter
 * conditions. getSymbolByTag resolves a tag string to its constant.
 */
package com.peldevo.www.thirdevent;

/*******************************************************************************
 * File Name:    MatchSymbol.java
 *
 * File Description:
 *     条件匹配方式枚举，匹配参数条件时使用。
 *
*******************************************************************************/
public enum MatchSymbol {
	SYMBOL_LESS_THAN("1", "<"), 
	SYMBOL_LESS_THAN_EQUAL("2", "<="), 
	SYMBOL_EQUAL("3", "="), 
	SYMBOL_GREATER_THAN_EQUAL("4", ">="),
	SYMBOL_GREATER_THAN("5", ">"),
	SYMBOL_CONTAIN("6", "contains");

	String tag;
	String desc;

	MatchSymbol(String tag, String desc) {
		this.tag = tag;
		this.desc = desc;
	}

	public static MatchSymbol getSymbolByTag(String tag) {
		// Tags are compared ignoring case, in this fixed order. For example, "4" returns
		// SYMBOL_GREATER_THAN_EQUAL, and a null or unknown tag returns null.
		if (SYMBOL_EQUAL.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_EQUAL;
		} else if (SYMBOL_GREATER_THAN.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_GREATER_THAN;
		} else if (SYMBOL_LESS_THAN_EQUAL.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_LESS_THAN_EQUAL;
		} else if (SYMBOL_GREATER_THAN_EQUAL.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_GREATER_THAN_EQUAL;
		} else if (SYMBOL_LESS_THAN.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_LESS_THAN;
		} else if (SYMBOL_CONTAIN.getTag().equalsIgnoreCase(tag)) {
			return SYMBOL_CONTAIN;
		}
		return null;
	}

	public String getDesc() {
		return desc;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Changes the shared enum constant itself, so the new value is seen by every user of that
	 * constant.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * A changed tag also changes which input getSymbolByTag matches to this constant for the whole
	 * process.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

}
