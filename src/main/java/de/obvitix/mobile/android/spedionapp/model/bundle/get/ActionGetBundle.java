/*
 * Carries an Action as Java-serialized bytes in the inherited content field, with identifier 1014
 * and data type INFO. putAction writes the bytes and getAction reads them back with a cast.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;

public class ActionGetBundle extends AbstractGetBundle {

	
	public ActionGetBundle(){
		this.bundleIdentifyer = 1014;
		this.dataType = DataType.INFO;
	}
	
	/**
	 * A serialization failure is logged and swallowed, so the object is still constructed, but
	 * content is never assigned from this action.
	 */
	public ActionGetBundle(Action action) {
		this.bundleIdentifyer = 1014;
		this.dataType = DataType.INFO;
		
		try {
			this.putAction(action);
		} catch (IOException e) {
			e.printStackTrace();
			LogEx.e("Exception: ", e);
		}
	}
	

	/**
	 * Throws ClassCastException if content holds a type other than Action.
	 */
	public Action getAction() throws IOException, ClassNotFoundException {
		return (Action) GenericJavaObjectSerializer.deserializeFromByte(this.content);
	}
	
	public void putAction(Action action) throws IOException{
		this.content  = GenericJavaObjectSerializer.serializeToByte(action);
	}

	public void visit(IGetBundleVisitor visitor) {
		visitor.visit(this);
	}

}
