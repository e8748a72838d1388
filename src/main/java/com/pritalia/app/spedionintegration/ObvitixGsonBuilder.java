package com.pritalia.app.spedionintegration;

import com.pritalia.app.spedionintegration.mqttmodel.GsmNetworkType;

import j2.d_2;
import j2.e_2;

import java.util.Date;

/**
 * Every call builds a new instance. Callers that serialize often pay this cost each time.
 */
public class ObvitixGsonBuilder {
  public static d_2 getGson()
  {
    e_2 builder = new e_2();
    ByteArraySedes byteArraySedes = new ByteArraySedes();
    // Custom adapters must be registered before build, or these types fall back to default
    // handling.
    builder.d(byte[].class, byteArraySedes);
    builder.d(Date.class, new DateSedes());
    builder.d(GsmNetworkType.class, new GsmNetworkTypeSedes());
    

    
    return builder.b();       
  }
}
