/*
 * Carries a smart card authentication result, made of a type and a message text, and converts it
 * to and from the byte form of a Packet. The type travels as the packet id and the text as its
 * transport data.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public class SmardCardAuthenticationInfo {

    private SmardCardAuthenticationInfoType type;
    private String text;

    public SmardCardAuthenticationInfo(SmardCardAuthenticationInfoType type, String text) {
        this.type = type;
        this.text = text;
    }

    public static SmardCardAuthenticationInfo fromBytes(byte[] bytes)
    {
        Packet packet = Packet.fromBytes(bytes);


        // The text is decoded with the platform default charset, which matches getBytes. A packet
        // id other than 1 or 2 yields a null type.
        return  new SmardCardAuthenticationInfo( SmardCardAuthenticationInfoType.fromID(packet.getId()), new String(packet.getTransportData()));
    }


    public byte[] getBytes()
    {
        Packet packet = new Packet( type.getID(),text.getBytes()  );
        return packet.getBytes();
    }


    public String getText() {
        return text;
    }

    public SmardCardAuthenticationInfoType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(SmardCardAuthenticationInfoType type) {
        this.type = type;
    }
}
