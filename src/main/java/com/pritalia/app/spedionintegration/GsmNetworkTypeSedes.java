package com.pritalia.app.spedionintegration;

import com.pritalia.app.spedionintegration.mqttmodel.GsmNetworkType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Enum values travel as plain text holding the constant name.
 */
public class GsmNetworkTypeSedes implements JsonDeserializer<GsmNetworkType>, JsonSerializer<GsmNetworkType> {



  @Override
  public GsmNetworkType deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
    // valueOf throws IllegalArgumentException for text that matches no constant.
    return GsmNetworkType.valueOf(json.getAsString());
  }

  @Override
  public JsonElement serialize(GsmNetworkType src, Type type, JsonSerializationContext jsonSerializationContext) {
    // The round trip holds only while toString returns the name that valueOf accepts.
    return new JsonPrimitive(src.toString());
  }  
}
