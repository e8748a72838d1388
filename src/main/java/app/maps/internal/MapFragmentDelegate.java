/*
 * Remote contract mirroring a map fragment's lifecycle: the host forwards creation, view creation,
 * start, resume, pause, stop, destroy and low-memory events, passes saved state as Bundles, and
 * requests the map through getMapAsync with an OnMapReadyCallback.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import app.maps.wrapper.ObjectWrapper;

public interface MapFragmentDelegate extends IInterface {

	void initialize(ObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException;
	    

	ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle bundle) throws RemoteException;
	    

	void onResume()throws  RemoteException;
	    

	void onStart()throws RemoteException;
	    

	void onStop() throws RemoteException;
	    

	void onPause()throws RemoteException;

	/**
	 * Fills the given Bundle in place rather than returning a new one.
	 */
	void getState(Bundle bundle) throws RemoteException;

	void onDestroy() throws RemoteException;

	void onInflate(Bundle bundle) throws RemoteException;

	void onDestroyView() throws RemoteException;
	    

	/**
	 * A second resume-style entry point beside onResume; the proxy sends the two under different
	 * transaction codes.
	 */
	void onResumeAlt() throws RemoteException;

	void onCreate(Bundle bundle) throws RemoteException;
	    

	void getMapAsync(OnMapReadyCallback callback) throws RemoteException;
	    

	void onLowMemory() throws RemoteException;

}
