/*
 * Converts a Date to and from a single JSON number of epoch milliseconds for Gson; it takes effect
 * only where it is registered as the type adapter for Date.
 */
package com.pritalia.app.spedionintegration;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Dates travel as a number: milliseconds since 1970-01-01 UTC, so the two methods are exact inverses.
 */
public class DateSedes implements JsonSerializer<Date>, JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // A value of 1500 yields the instant 1.5 seconds after the epoch; the time zone plays no part
    // in either direction.
    return new Date(json.getAsLong());
  }

  @Override
  public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src.getTime());
  }
}
