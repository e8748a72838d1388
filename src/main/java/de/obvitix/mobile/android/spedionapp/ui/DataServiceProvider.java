/*
 * Connects an activity to the bound data processing service in both directions. Outgoing get and
 * process bundles are posted to a handler owned by a dedicated looper thread, so callers do not
 * wait. That thread waits for the service, reconnecting as needed, before it makes the remote
 * call. Incoming bundles arrive through a callback registered for each of the client's data types
 * plus INFO and INCOMINGTEXTMSG. They are turned back into objects and posted to handlers that
 * pass them to the client's visitors. onCreate connects, and onDestroy queues a shutdown that
 * disconnects and stops the looper. The connection and service fields are shared between the
 * calling threads and the worker thread.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RestartServicesAfterLoginBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage the connection and communication with the DatProcessingService.
 * If the classes wants a connection to the service it must use this object.
 * 
 * 
 */
public class DataServiceProvider {
//================================================================================
// Static Properties
//================================================================================
	private final IDataServiceClient client;
	/**
	 * Codes stored in Message.what for sendBundleHandler; SHUT_DOWN carries no bundle.
	 */
	private final static int PROCESS_BUNDLE = 0;
	private final static int GET_BUNDLE = 1;
	private final static int SHUT_DOWN = 2;
	
//================================================================================
// Properties
//================================================================================
	private final Activity activity;
	
	/**
	 * The handler who can be used to send messages and bundles to the 
	 * service.
	 */
	private Handler sendBundleHandler;
	
	/**
	 * The thread who started a handler. This handler will send bundles to the
	 * service.
	 */
	private final Thread sendMsgBundleThread;
	
	/**
	 * The service connection. This object is an instance of
	 * {@link MyServiceConnection}
	 */
	private ServiceConnection dataProcessingServiceConnection = null;
	
	/**
	 * The reference to the service.
	 * This is only used internal. If sending or managing something in the
	 * service use always the messageing over handler. See processBundleHandler and
	 * getBundleHandler 
	 */
	private IDataProcessingService dataProcessingService;
	
	/**
	 * This is the handler for all pure process messages. It passes the bundles
	 * to the client's visitors, if the client has configured that it needs this data.
	 */
	private final Handler processBundleHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			
			// The cast relies on processDataStorageChange posting only AbstractProcessBundle
			// objects here.
			AbstractProcessBundle actionBundle = (AbstractProcessBundle)msg.obj;
			
	        // Check for processing Info
			if(client.getInfoProcessVisitor() != null && (actionBundle.dataType == DataType.INFO || actionBundle.dataType == DataType.INCOMINGTEXTMSG)) {
				// INFO and INCOMINGTEXTMSG bundles reach the info visitor whatever getDataTypes
				// holds. If their type is also listed there, the same bundle is visited again
				// below.
				actionBundle.visit(client.getInfoProcessVisitor());
			} 
			
	        // Normal Data Processing
	        if(client.getGetProcessVisitor() != null) {
	        	// A client whose data type list is null gets no normal processing.
	        	if(client.getDataTypes() != null && client.getDataTypes().contains(actionBundle.dataType)) {
	        		actionBundle.visit(client.getGetProcessVisitor());
	        	}
	        }
	    }
	};
	
	/**
	 * This is the handler for all pure get messages. It passes the bundles
	 * to the client's visitors, if the client has configured that it needs this data.
	 */
    private final Handler getBundleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            try {
                // Unlike the process handler, this one catches and logs exceptions thrown by the
                // visitors.
                AbstractGetBundle  getBundle = (AbstractGetBundle)msg.obj;
                
                // Check for processing Info
                if(client.getGetInfoBundleVisitor() != null && getBundle.dataType == DataType.INFO) {
                    getBundle.visit(client.getGetInfoBundleVisitor());
                }
                
                // Normal Data Processing
                if(client.getGetBundleVisitor() != null) {
                    // Every get bundle reaches this visitor regardless of data type, so an INFO
                    // bundle is visited by both visitors.
                    getBundle.visit(client.getGetBundleVisitor());
                } 
            
            } catch(Exception e) {
                LogEx.e("Exception:",e);
            }
        }
    };
    
//================================================================================
// Events
//================================================================================
	
	/**
	 * This callback can used by the service to send bundles to this object.
	 */
	private final IDataProcessingCallback serviceCallback = new IDataProcessingCallback.Stub() {

		@Override
		public void processDataStorageChange(Bundle bundle) {
			// Only deserializes and posts here; the visiting happens on the thread of
			// processBundleHandler's looper.
			try {
				IBuildableBundle b = BundleBuilder.getObjectFromBundle(bundle);
				
				// Bundles of any other kind are dropped without a log entry.
				if(b instanceof AbstractProcessBundle) {
					AbstractProcessBundle actionBundle = (AbstractProcessBundle)b;
					   
		            Message m = processBundleHandler.obtainMessage();
		            m.obj = actionBundle;
		            
		            processBundleHandler.sendMessage(m);
				} 
			} catch(Exception e) {
                LogEx.e("Exception:",e);
			}
		}
		
		@Override
		public void processGet(Bundle bundle) {
			
			try {
				// Skips deserialization entirely when the client has neither get visitor.
				if(client.getGetBundleVisitor() == null && client.getGetInfoBundleVisitor() == null) {
					return;
				}
				
				IBuildableBundle b = BundleBuilder.getObjectFromBundle(bundle);
				
				if(b instanceof AbstractGetBundle) {
					AbstractGetBundle getBundle = (AbstractGetBundle)b;
					   
		            Message m = getBundleHandler.obtainMessage();
		            m.obj = getBundle;
		            
		            getBundleHandler.sendMessage(m);
				}
				
			} catch(Exception e) {
                LogEx.e("Exception:",e);
			}
		}
	};
	
//================================================================================
// Constructors
//================================================================================
	
	public DataServiceProvider(Activity activity, IDataServiceClient client) {
		super();

		LogEx.v("DataServiceProvider create");
		
		this.activity = activity;
        this.client = client;

        sendBundleHandler = null;
        
        // Start Worker thread for all 'sync' operations to the service (actually only aidl calls)
        sendMsgBundleThread = new SendMsgBundleThread();
        // Started last, after client and activity are assigned. Until its run method creates
        // sendBundleHandler, GetBundle and ProcessBundle discard what they are given.
        sendMsgBundleThread.start();
	}
	
//================================================================================
// Methods
//================================================================================
	private Message getBundleMessage(Bundle bundle, int identifyer) {
    	// The bundle travels as message data and the code in what; both are read back by the
    	// worker handler.
    	Message msg = new Message();
    	
    	msg.setData(bundle);
    	msg.what = identifyer;
    	
    	return msg;
	}
	
	/**
	 * Builds a new list of the client's types, then appends INFO and INCOMINGTEXTMSG unless
	 * already present. For example, [X, INFO] becomes [X, INFO, INCOMINGTEXTMSG]. Registering and
	 * removing callbacks both use it, so they cover the same types.
	 */
	private List<DataType> getClientDataTypesAndInfo() {
        List<DataType> at = new ArrayList<DataType>();
        
        if(client.getDataTypes() != null ) {
            at.addAll(client.getDataTypes());
        }
        
        if(! at.contains(DataType.INFO)) {
            at.add(DataType.INFO);
        }

        if(! at.contains(DataType.INCOMINGTEXTMSG)) {
            at.add(DataType.INCOMINGTEXTMSG);
        }
        
        return at;
    }
	
	/**
	 * Runs on the worker thread and blocks it while polling every 250 ms until the service reports
	 * started; isServiceAvailable may itself reconnect on a dead binder.
	 */
	private void sendBundle(Bundle bundle, int identifyer) {
		
		// Check for service available
        int counter = 0;
        while (!isServiceAvailable(true) ) {
            try {
                LogEx.v("ActionManager Service available = sleep; Counter: " + counter);
                Thread.sleep(250);
                counter++;
                // Every tenth failed poll (about every 2.5 s), the connection is rebuilt. On the
                // 101st poll (about 25 s), the bundle is logged to file and discarded.
                if (counter % 10 == 0) {
                	disconnect();
                	connect();
                }
                if (counter > 100) {
                    LogFileWriter.write("Service not available. discard bundle " + bundle.getInt("BundleIdentifyer") +", " + activity, "/Logs/", "ServiceNotAvailable.txt");
                    LogEx.e("ActionManager Service not available after " + counter + " tries. Discard bundle: " + bundle.getInt("BundleIdentifyer") +", " + activity);
                    return;
                }
           } catch (InterruptedException e) {
               // The interrupt is logged and polling continues; that round does not increase the
               // counter.
               e.printStackTrace();
           }
        }
        
		try {
			// Any other identifier is ignored and nothing is sent.
			if(identifyer == GET_BUNDLE) {
				dataProcessingService.get(bundle);
			} else if (identifyer == PROCESS_BUNDLE) {
				dataProcessingService.process(bundle);
			}
		} catch (Exception e) {
            LogEx.e("ActionManager Fehler beim versenden eines Bundles:",e);
		}
	}
	
	/**
	 * Send a new bundle to the service.
	 * @param b
	 */
	public void GetBundle(Bundle b) {
		
		// The handler is null until the worker thread has created it
    	if(sendBundleHandler != null) {
    		// Only queues the bundle; the remote call happens later on the worker thread, in order
    		// with other queued bundles.
    		sendBundleHandler.sendMessage(getBundleMessage(b, GET_BUNDLE));    		
    	} 
	}
	
	/**
	 * Send a new bundle to the service.
	 * @param b
	 */
	public void ProcessBundle(Bundle b) {
		
    	// The handler is null until the worker thread has created it
    	if(sendBundleHandler != null) {
    		sendBundleHandler.sendMessage(getBundleMessage(b, PROCESS_BUNDLE));
    	} 
	}
	
	public void connect() {
	    
        // Connect to the Data Exchange Service 
        try {
        	// Each call makes a new connection object and overwrites the field. Callers that
        	// reconnect call disconnect first, as sendBundle and isServiceAvailable do.
        	dataProcessingServiceConnection = new MyServiceConnection();
            
    		Intent intent = new Intent(activity, DataProcessingService.class);
    		intent.setAction(IDataProcessingService.class.getName());
    		// Starting the service as well as binding keeps it running after this connection is
    		// unbound.
    		activity.startService(intent);
    		activity.bindService(intent, dataProcessingServiceConnection, Context.BIND_AUTO_CREATE);   	
    	        
        } catch(Exception e) {
            LogEx.v("Connect Exception ", e);
        }
	}
	
	public void disconnect() {

	    // remove callbacks
        try {
            // Callbacks are removed for the same type list they were registered with.
            if(dataProcessingService != null && serviceCallback != null) {
                
                for(DataType at : getClientDataTypesAndInfo()) {
                    dataProcessingService.entferneCallback(serviceCallback, at.ordinal());
                }
            }
        } catch (Exception e) {
            LogEx.e("DataServiceProvider Exception:",e);
        }
	    
	    // Close Connection
	    try {
            if(dataProcessingServiceConnection != null) {
                activity.unbindService(dataProcessingServiceConnection);
            }
        }
        catch(Exception e) {
            LogEx.i("Verbindung zum Service konnte nicht korrekt beendet werden.", e);
        }
        // Cleared even if unbinding failed, so isServiceAvailable reports false until
        // onServiceConnected sets the reference again.
        dataProcessingServiceConnection = null;
        dataProcessingService = null;
        
	}
	
    private class SendMsgBundleThread extends Thread {
		
		public void interrupt() {
		    LogEx.v("interrupted");
			super.interrupt();
		}
		
		@Override
		public void run() {
			// prepare must come before the handler is created so the handler attaches to this
			// thread's looper. loop then blocks until SHUT_DOWN quits it.
			Looper.prepare();

			sendBundleHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					
					switch (msg.what) {
					case PROCESS_BUNDLE:
						sendBundle(msg.getData(), PROCESS_BUNDLE);
						break;
					case GET_BUNDLE:
						sendBundle(msg.getData(), GET_BUNDLE);
						break;
					case SHUT_DOWN:
					    LogEx.v("DataServiceProvider - Shutdown");
					    
					    // Because messages are handled in order, bundles queued before the
					    // shutdown are still sent first.
					    disconnect();
						getLooper().quit();
						break;
					default:
						break;
					}
				}
			};
			LogEx.v("DataServiceProvider Handler created");
			
			Looper.loop();
		}
	}
	
	private class MyServiceConnection implements ServiceConnection {
		
	    @Override
	    public void onServiceConnected(ComponentName c, IBinder service) {
	    	
			// Registration passes each type's ordinal, so both sides must agree on the DataType
			// order. The client is told about the connection only after every callback is
			// registered.
			dataProcessingService = IDataProcessingService.Stub.asInterface(service);
			
			LogEx.v("dataProcessingService set: " + dataProcessingService);
	        try {
	            if(dataProcessingService != null) {
	                
	            	for(DataType dt : getClientDataTypesAndInfo()) {
	            		dataProcessingService.registriereCallback(serviceCallback, dt.ordinal());
	            	}
	            }
	            
	            client.onDataServiceConnected();
	            
	            LogEx.v("DataService Connected");
	            
	        } catch(Exception e) {
	            LogEx.e("Exception at connect to Service:",e);
	        }
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName componentName) {
	    	
	        try {
	            // The service reference is kept here; only disconnect clears it.
	            if(dataProcessingService != null) {
	            	for(DataType dt : getClientDataTypesAndInfo()) {
	            		dataProcessingService.entferneCallback(serviceCallback, dt.ordinal());
	                }
	             }
	            
	            LogEx.v("DataService DisConnected");
	        } catch(RemoteException e) {
	            LogEx.e("Exception at disconnect from Service:",e);
	        }
	    }
	}
	
	public boolean hasMsgInQueue() {
		// Requires that the worker thread has already created sendBundleHandler.
		return 		sendBundleHandler.hasMessages(GET_BUNDLE)
				||	sendBundleHandler.hasMessages(PROCESS_BUNDLE)
				||	sendBundleHandler.hasMessages(SHUT_DOWN);
	}
	
	public boolean isServiceAvailable(boolean tryToReconnect) {
		try {
			// isStarted is a remote call. A dead binder leads to a reconnect only when
			// tryToReconnect is true, and the result is false either way.
			return dataProcessingService != null && dataProcessingService.isStarted();
		} catch(DeadObjectException e) {
			
			if(tryToReconnect) {
				try {
					disconnect();
					connect();
				} catch (Exception e1) {
					LogEx.e("DeadObjectException reconnect failed = REx ", e1);
				}
			}
			
			return false;
			
        } catch(RemoteException e) {
            LogEx.e("Service available = Rex ", e);
            return false;
        }
	}
	
	/**
	 * We need to do other stuff than onResume/onPause, so add this callbacks.
	 * 
	 * @param savedInstanceState
	 */
    public void onCreate(Bundle savedInstanceState) {
        onCreate();
    }
    
    public void onCreate() {
        
        LogEx.v("DataServiceProvicer - StartUP");
        
        connect();
    }
	
	public void onDestroy() {
		if(sendBundleHandler != null) {
			// Asynchronous: the disconnect waits behind queued bundles, each of which may wait
			// about 25 s for the service. If the handler was never created, nothing is sent.
			sendBundleHandler.sendEmptyMessage(SHUT_DOWN);
		}
	}

    public void onLoginWithoutPrefsChange() {
        try {
            // Calls sendBundle on the caller's thread rather than through the worker queue, so the
            // caller can be held for up to about 25 s while the service is unavailable.
            sendBundle(new RestartServicesAfterLoginBundle().buildBundle(), PROCESS_BUNDLE);
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

}
