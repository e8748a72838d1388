/*
 * Decodes a list that starts with a record count. The subclass sets how many bytes the count
 * takes. Then that many instances of the given class are created by reflection, and each one
 * decodes itself from the shared buffer in turn.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.ArrayList;

public abstract class AbstractListDtcoData<T extends AbstractDtcoData> extends AbstractDtcoData {
	
	private static final long serialVersionUID = -5796960409278811712L;


	private int NrOfRecords;
	public ArrayList<T> Records = new ArrayList<>();

    private Class<T> clazz;

    public AbstractListDtcoData(Class<T> clazz) {
        this.clazz = clazz;
    }

    public T buildOne() {
        T obj=null;
        try {
            // If any exception is thrown, the stack trace is printed and null is returned.
            obj = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    
	public abstract int getSizeOfNrOfRecords();

	
	@Override
	public void decode(DecodeData raw) {
		NrOfRecords = getInt(raw, getSizeOfNrOfRecords());
		
		for (int i = 0; i < NrOfRecords; i++) {
			T one = buildOne();
			one.decode(raw);
			Records.add(one);
		}
	}

}
