/*
 * Contract for objects that report an int signature.
 */
package com.ralvafen.android.utils;

public interface SignedObject {
	int getSignature();
}
