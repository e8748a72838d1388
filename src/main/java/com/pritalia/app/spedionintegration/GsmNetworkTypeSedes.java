package com.pritalia.app.spedionintegration;

import com.pritalia.app.spedionintegration.mqttmodel.GsmNetworkType;

import j2.g_2;
import j2.h_2;
import j2.i_2;
import j2.l_2;
import j2.m_2;
import j2.n_2;

import java.lang.reflect.Type;

/**
 * Enum values travel as plain text holding the constant name.
 */
public class GsmNetworkTypeSedes implements h_2<GsmNetworkType>, n_2<GsmNetworkType> {



  @Override
  public GsmNetworkType deserialize(i_2 json, Type type, g_2 jsonDeserializationContext) {
    // valueOf throws IllegalArgumentException for text that matches no constant.
    return GsmNetworkType.valueOf(json.f());
  }

  @Override
  public i_2 serialize(GsmNetworkType src, Type type, m_2 jsonSerializationContext) {
    // The round trip holds only while toString returns the name that valueOf accepts.
    return new l_2(src.toString());
  }  
}
