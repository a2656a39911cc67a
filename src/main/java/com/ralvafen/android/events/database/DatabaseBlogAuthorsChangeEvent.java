/*
 * Empty marker event implementing DatabaseEvent for BlogAuthorFull data; it adds no fields or
 * methods of its own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.BlogAuthorFull;

import interfaces.events.DatabaseEvent;

public class DatabaseBlogAuthorsChangeEvent implements DatabaseEvent<BlogAuthorFull> {
}
