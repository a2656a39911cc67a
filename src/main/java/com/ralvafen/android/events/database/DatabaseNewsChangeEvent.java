/*
 * Empty marker event implementing DatabaseEvent for News data; it adds no fields or methods of its
 * own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.News;

import interfaces.events.DatabaseEvent;

public class DatabaseNewsChangeEvent implements DatabaseEvent<News> {
}
