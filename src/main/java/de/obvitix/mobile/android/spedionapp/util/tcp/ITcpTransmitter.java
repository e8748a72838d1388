/*
 * Contract for TCP endpoints: start with a port and block reader, register receivers for incoming
 * blocks, send bytes, and stop.
 */
package de.obvitix.mobile.android.spedionapp.util.tcp;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;

public interface ITcpTransmitter {
  public void start(int port, IBlockReader blockReader);

  public void stop();

  public void register(ITcpBlockReciever reciever);

  public void unRegister(ITcpBlockReciever reciever);

  public void send(Byte[] data);
}
