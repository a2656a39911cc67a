/*
 * Holds a title and an icon resource id with no setters; ShareMenuAdapter reads only the icon.
 */
package com.ralvafen.android.menu;

public class SpinnerNavItem {
	private String title;
    private int icon;
 
    public SpinnerNavItem(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
    public String getTitle(){
        return this.title;
    }
    public int getIcon(){
        return this.icon;
    }
}
