package de.obvitix.mobile.fms.apapter.cangine.channels;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;

/**
 * Klasse, die alle Informationen enthält, die versendet werden sollen.
 * Enthält neben den zu versendenen Daten auch eine ID, die angibt, welche Art
 * von Daten dies sind.
 */

public class Packet {
	private int id;
	/**
	 * Stored and returned by reference, without copying.
	 */
	private byte[] transportData;
	public Packet()
	{
		
	}
	/**
	 * Layout is a 4-byte id followed by the payload, so 10 bytes in give 6 payload bytes. Input
	 * shorter than 4 bytes fails.
	 */
	public static Packet fromBytes(byte[] data)
	{
		int id = ByteArrayConverter.convertByteArrayToInt(ByteArrayConverter.getBytes(data, 0, 4));
		byte[] transportData = new byte[data.length-4];
		System.arraycopy(data, 4, transportData, 0, transportData.length);	
		return new Packet(id,transportData);
	}
	public byte[] getBytes()
	{
		// Inverse of fromBytes; transportData must not be null.
		byte[] data = new byte[4+transportData.length];
		byte[] id = ByteArrayConverter.convertIntToByteArray(this.id);
		System.arraycopy(id, 0, data, 0, id.length);
		System.arraycopy(transportData, 0, data, 4, transportData.length);
		return data;
	}
	
	public Packet(int id,byte[] transportData)
	{
		this.setId(id);
		this.setTransportData(transportData);
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the transportData
	 */
	public byte[] getTransportData() {
		return transportData;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param transportData the transportData to set
	 */
	public void setTransportData(byte[] transportData) {
		this.transportData = transportData;
	}
}
