/*
 * Describes an authentication request packet that can be serialised, parsed and recognised from
 * raw bytes.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels.authentication;

public interface IAuthenticationRequestPacket<T>
{
    T fromBytes(byte[] data);
    byte[] toBytes();

    boolean isAuthenticationRequestPacket(byte[] data);
}
