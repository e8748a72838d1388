package com.pritalia.app.spedionintegration;

import com.pritalia.app.spedionintegration.mqttmodel.GsmNetworkType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * Every call builds a new instance. Callers that serialize often pay this cost each time.
 */
public class ObvitixGsonBuilder {
  public static Gson getGson()
  {
    GsonBuilder builder = new GsonBuilder();
    ByteArraySedes byteArraySedes = new ByteArraySedes();
    // Custom adapters must be registered before build, or these types fall back to default
    // handling.
    builder.registerTypeAdapter(byte[].class, byteArraySedes);
    builder.registerTypeAdapter(Date.class, new DateSedes());
    builder.registerTypeAdapter(GsmNetworkType.class, new GsmNetworkTypeSedes());
    

    
    return builder.create();       
  }
}
