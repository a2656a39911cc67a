/*
 * Names four social networks; each carries a label string that toString returns in place of the
 * constant name.
 */
package com.ralvafen.android.events.requests.common;

public enum SocialNetwork {
	GOOGLE_PLUS("GoogleOAuth"),
	VKONTAKTE("VKontakte"),
	FACEBOOK("Facebook"),
	TWITTER("Twitter");
	
	private String label;
	
	private SocialNetwork(String label) {
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
