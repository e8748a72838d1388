/*
 * Mutable cursor shared between decoders, so each one continues reading where the previous one
 * stopped.
 */
package de.obvitix.mobile.dtco.file;

/**
 * Read cursor over raw DTCO bytes. The decoders read data[offset] and advance offset; length is
 * the end position (exclusive) up to which a file's blocks are read.
 */
public class DecodeData
{
	public byte[] data;
	public int offset;
	public int length;

	public DecodeData(byte[] data, int offset, int length)
	{
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
