/*
 * Builds the vehicle-id authentication request: the request code byte followed by the vehicle id
 * converted to bytes by ByteArrayConverter. It can also recognise a request by its first byte.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels.authentication;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.ByteListConverter;
import de.obvitix.mobile.fms.apapter.cangine.utils.Debug;

import java.util.ArrayList;
import java.util.List;

public class VehicleIDAuthenticationRequestPacket implements IAuthenticationRequestPacket<VehicleIDAuthenticationRequestPacket>
{
    private int vehicleID;

    /**
     * Leaves the vehicle id at 0.
     */
    public VehicleIDAuthenticationRequestPacket()
    {
    }

    public VehicleIDAuthenticationRequestPacket(int vehicleID)
    {

        this.vehicleID = vehicleID;

    }


    public int getVehicleID()
    {
        return vehicleID;
    }

    @Override
    public VehicleIDAuthenticationRequestPacket fromBytes(byte[] data)
    {

        return null;
    }

    @Override
    public byte[] toBytes()
    {
        List<Byte> bytes = new ArrayList<Byte>();
        bytes.add( ObvitixAuthenticationBytes.AUTH_REQUEST);

        // The id bytes follow straight after the request code, so the packet is one byte longer
        // than the converted int.
        bytes.addAll( ByteArrayConverter.toList( ByteArrayConverter.convertIntToByteArray( getVehicleID() )));
        return ByteListConverter.toByteArray(bytes);
    }

    @Override
    public boolean isAuthenticationRequestPacket(byte[] data) {
        // An empty array is rejected. Otherwise only the first byte is checked, so any array that
        // starts with the request code matches.
        if (data.length <= 0)
        {
            Debug.Print("ObvitixAuthenticationRequestPacket: Bytes are emtry");
            return false;
        }

        if (data[0] != ObvitixAuthenticationBytes.AUTH_REQUEST)
        {
            Debug.Print("ObvitixAuthenticationRequestPacket: Is is no Auth Request Packet");
            return false;
        }

        return true;
    }
}
