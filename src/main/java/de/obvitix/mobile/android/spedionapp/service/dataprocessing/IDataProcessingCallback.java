/*
 * Binder interface through which a listener receives two kinds of Bundle: data storage changes and
 * get results. Proxy is the sending side: it writes the interface token and the Bundle into a
 * parcel and transacts one-way. Stub is the receiving side and turns incoming transaction codes
 * back into method calls. _Parcel writes a presence flag before each Bundle so that null survives
 * the trip, and Default does nothing.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IDataProcessingCallback extends android.os.IInterface
{
/** Default implementation for IDataProcessingCallback. */
public static class Default implements IDataProcessingCallback
{
@Override public void processDataStorageChange(Bundle data) throws RemoteException
{
}
@Override public void processGet(Bundle data) throws RemoteException
{
}
@Override
public android.os.IBinder asBinder() {
// Nothing backs this no-op implementation with a binder.
return null;
}
}
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements IDataProcessingCallback
{
/** Construct the stub at attach it to the interface. */
@SuppressWarnings("this-escape")
public Stub()
{
// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds it
// within the same process.
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback interface,
 * generating a proxy if needed.
 */
public static IDataProcessingCallback asInterface(android.os.IBinder obj)
{
if ((obj == null)) {
return null;
}
// In the same process the object itself is returned and calls skip parceling; otherwise a Proxy
// wraps the remote binder.
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin != null) && (iin instanceof IDataProcessingCallback))) {
return (IDataProcessingCallback)iin;
}
return new Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
/** @hide */
@Override
public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
// Only user call codes carry the token written by Proxy; a mismatched token makes enforceInterface
// throw.
if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
data.enforceInterface(DESCRIPTOR);
}
switch (code)
{
// The framework's descriptor query, answered with the interface name.
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
}
switch (code)
{
// Both calls are one-way, so nothing is written to reply; codes not matched here fall through to
// Binder's default handling.
case TRANSACTION_processDataStorageChange:
{
processDataStorageChange(_Parcel.readTypedObject(data, Bundle.CREATOR));
break;
}
case TRANSACTION_processGet:
{
processGet(_Parcel.readTypedObject(data, Bundle.CREATOR));
break;
}
default:
{
return super.onTransact(code, data, reply, flags);
}
}
return true;
}
private static class Proxy implements IDataProcessingCallback
{
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
private android.os.IBinder mRemote;
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public void processDataStorageChange(Bundle data) throws RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_Parcel.writeTypedObject(_data, data, 0);
// FLAG_ONEWAY returns without waiting for the receiver, so there is no reply parcel and exceptions
// on the receiving side do not reach the caller.
mRemote.transact(Stub.TRANSACTION_processDataStorageChange, _data, null, android.os.IBinder.FLAG_ONEWAY);
}
finally {
// Returns the pooled parcel even when transact throws.
_data.recycle();
}
}
@Override public void processGet(Bundle data) throws RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_Parcel.writeTypedObject(_data, data, 0);
mRemote.transact(Stub.TRANSACTION_processGet, _data, null, android.os.IBinder.FLAG_ONEWAY);
}
finally {
_data.recycle();
}
}
}
/**
 * The Proxy and the Stub switch must use these same codes, offsets 0 and 1 above
 * FIRST_CALL_TRANSACTION.
 */
static final int TRANSACTION_processDataStorageChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_processGet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}
public static final java.lang.String DESCRIPTOR = "de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback";
public void processDataStorageChange(Bundle data) throws RemoteException;
public void processGet(Bundle data) throws RemoteException;
static class _Parcel {
  static private <T> T readTypedObject(
      android.os.Parcel parcel,
      android.os.Parcelable.Creator<T> c) {
    // Reads the flag written by writeTypedObject: 0 means null, and 1 means the object's data
    // follows.
    if (parcel.readInt() != 0) {
        return c.createFromParcel(parcel);
    } else {
        return null;
    }
  }
  static private <T extends android.os.Parcelable> void writeTypedObject(
      android.os.Parcel parcel, T value, int parcelableFlags) {
    if (value != null) {
      parcel.writeInt(1);
      value.writeToParcel(parcel, parcelableFlags);
    } else {
      parcel.writeInt(0);
    }
  }
}
}
