package com.pritalia.app.spedionintegration;

import j2.g_2;
import j2.h_2;
import j2.i_2;
import j2.l_2;
import j2.m_2;
import j2.n_2;

import java.lang.reflect.Type;

import org.apache.commons.codec.binary.Base64;

/**
 * Byte arrays are written as a single Base64 text value and read back from one, so the two methods
 * must stay exact inverses.
 */
public class ByteArraySedes implements n_2<byte[]>, h_2<byte[]>{



  @Override
  public byte[] deserialize(i_2 json, Type typeOfT, g_2 context)
      {
  
  // Base64 from commons-codec; an empty text value decodes to an empty array.
  return Base64.decodeBase64(json.f());
  }
    


  @Override
  public i_2 serialize(byte[] src, Type typeOfSrc, m_2 context) { 
  
  return new l_2(Base64.encodeBase64String(src));
  }


}
