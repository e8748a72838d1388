/*
 * Single-byte codes of the authentication dialog: the first byte of a request packet and the
 * possible one-byte server responses.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels.authentication;

public class ObvitixAuthenticationBytes
{
    public final static byte AUTH_REQUEST = 0x30;

    public final static byte AUTH_RESPONSE_OK = 0x40;
    public final static byte AUTH_RESPONSE_ERROR_USER_UNKNOWN = 0x41;
    public final static byte AUTH_RESPONSE_ERROR_SERVICE_DOWN = 0x42;
    public final static byte AUTH_RESPONSE_ERROR_OTHER = 0x43;

}
