/*
 * Integer codes naming the action for an order at a place: loading, unloading, trailer bridge
 * coupling, package handling, train and ferry boarding, or a generic action.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

/**
 * This state defines, which action shall be executed at which place for the order.
 */
public class OrderType {

	/**
	 * -1 marks an undefined type. No constant uses 6 to 8.
	 */
	public static final int TYPE_NOT_DEFINED = -1;
	public static final int TYPE_LOAD = 0;
	public static final int TYPE_UNLOAD = 1;
	
	public static final int TYPE_ATTACH_TRAILER_BRIDGE = 2;
	public static final int TYPE_DEATTACH_TRAILER_BRIDGE = 3;
	
	public static final int TYPE_PACKAGE_LOAD = 4;
	public static final int TYPE_PACKAGE_UNLOAD = 5;
	
	/**
	 * Nine is its own code, not 0 and 1 combined; all values are plain codes, not bit flags.
	 */
	public static final int TYPE_LOAD_AND_UNLOAD = 9;
	
	public static final int TYPE_ENTER_TRAIN = 10;
	public static final int TYPE_LEAVE_TRAIN = 11;
	
	public static final int TYPE_ENTER_FERRY = 12;
	public static final int TYPE_LEAVE_FERRY = 13;
	
	public static final int TYPE_PERFORM_ACTION = 14;
	
}
