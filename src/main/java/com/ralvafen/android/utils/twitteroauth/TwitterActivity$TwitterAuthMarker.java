package com.ralvafen.android.utils.twitteroauth;

/**
 * This class has no members and declares nothing beyond its name.
 */
public class TwitterActivity$TwitterAuthMarker {

}
