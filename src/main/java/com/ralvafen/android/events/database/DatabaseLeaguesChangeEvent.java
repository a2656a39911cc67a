/*
 * Empty marker event implementing DatabaseEvent for League data; it adds no fields or methods of
 * its own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.League;

import interfaces.events.DatabaseEvent;

public class DatabaseLeaguesChangeEvent implements DatabaseEvent<League> {
}
