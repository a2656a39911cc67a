/*
 * Empty marker event implementing DatabaseEvent for Blog data; it adds no fields or methods of its
 * own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.Blog;

import interfaces.events.DatabaseEvent;

public class DatabaseBlogsChangeEvent implements DatabaseEvent<Blog> {
}
