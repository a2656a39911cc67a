/*
 * Two vote values whose toString gives the lowercase string stored with each constant.
 */
package com.ralvafen.android.events.requests.common;

public enum Vote {
	LIKE("like"),
	DISLIKE("dislike");
	
	private String value;
	
	private Vote(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value;
	}
}
