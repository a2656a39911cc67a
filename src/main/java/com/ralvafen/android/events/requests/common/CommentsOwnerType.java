/*
 * Lists three content kinds, news, blog and video, each carrying no data.
 */
package com.ralvafen.android.events.requests.common;

public enum CommentsOwnerType {
	NEWS,
	BLOG,
	VIDEO;
}
