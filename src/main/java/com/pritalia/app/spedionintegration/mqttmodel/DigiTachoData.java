package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.util.Arrays;

/**
 * Downloaded tachograph file with its type and name. The content is serialized as Base64 through
 * ByteArraySedes.
 */
public class DigiTachoData implements Publishable{
    private String type;
    private String filename;
    private byte[] data;
    
	@Override
  public String toJson() {
	  return ObvitixGsonBuilder.getGson().toJson(this);
  }

  /**
   * Returns a full copy, so callers cannot alter the stored bytes. Throws NullPointerException
   * while data is unset.
   */
  public byte[] getData() {
    return Arrays.copyOfRange(this.data, 0, this.data.length);
  }
	
	public String getFilename() {
		return this.filename;
	}

  public String getType() {
    return type;
  }

  /**
   * Stores a full copy. An empty array is kept as empty, and null throws NullPointerException.
   */
  public void setData(byte[] data) {
    this.data = Arrays.copyOfRange(data, 0, data.length);
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }
	
	public void setType(String type) {
		this.type = type;
	}
}
