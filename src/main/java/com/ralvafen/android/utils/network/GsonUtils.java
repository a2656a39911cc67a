/*
 * Holds shared date and date-time formats and builds a GsonBuilder with custom handling for Date
 * and Long values. Both formats are static instances that the getters return directly, so every
 * caller shares the same formatter object.
 */
package com.ralvafen.android.utils.network;

import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateSerializer;
import unnamed.DateDeserializer;
import unnamed.LongStringTypeAdapter;

public final class GsonUtils {
	
	private static DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	
	public static DateFormat getDateTimeFormat() {
		return dateTimeFormat;
	}
	
	public static DateFormat getDateFormat() {
		return dateFormat;
	}
	
	
	
	private GsonUtils() {
		// Not instantiable
	}
	
	/**
	 * The builder is returned without calling create, so callers can add further settings before
	 * they create a Gson.
	 */
	public static GsonBuilder getDateAndNullableLongEnabledBuilder() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateSerializer());
		builder.registerTypeAdapter(Date.class, new DateDeserializer());
		builder.registerTypeAdapter(Long.class, new LongStringTypeAdapter());
		return builder;
	}
}
