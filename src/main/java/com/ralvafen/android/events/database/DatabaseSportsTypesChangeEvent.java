/*
 * Empty marker event implementing DatabaseEvent for SportsType data; it adds no fields or methods
 * of its own.
 */
package com.ralvafen.android.events.database;

import com.ralvafen.android.data.model.SportsType;

import interfaces.events.DatabaseEvent;

public class DatabaseSportsTypesChangeEvent implements DatabaseEvent<SportsType> {
}
