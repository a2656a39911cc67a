/*
 * Empty marker event implementing DatabaseEvent for Comment data; it adds no fields or methods of
 * its own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.Comment;

import interfaces.events.DatabaseEvent;

public class DatabaseCommentsChangeEvent implements DatabaseEvent<Comment> {
}
