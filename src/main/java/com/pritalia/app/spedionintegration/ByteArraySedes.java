package com.pritalia.app.spedionintegration;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.codec.binary.Base64;

/**
 * Byte arrays are written as a single Base64 text value and read back from one, so the two methods
 * must stay exact inverses.
 */
public class ByteArraySedes implements JsonSerializer<byte[]>, JsonDeserializer<byte[]>{



  @Override
  public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      {
  
  // Base64 from commons-codec; an empty text value decodes to an empty array.
  return Base64.decodeBase64(json.getAsString());
  }
    


  @Override
  public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) { 
  
  return new JsonPrimitive(Base64.encodeBase64String(src));
  }


}
