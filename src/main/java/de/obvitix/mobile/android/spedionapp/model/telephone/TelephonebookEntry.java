/*
 * Represents one phone book entry, read from the XML attributes name and number, that can be
 * sorted by name and used as a set or map key. It also carries a favourite flag.
 */
package de.obvitix.mobile.android.spedionapp.model.telephone;

import de.obvitix.mobile.android.spedionapp.ui.telephone.IFavouritListEntry;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Definition of a telephon book entry
 * 
 *
 */
@Root(name="TelephonebookEntry", strict=false)
public class TelephonebookEntry implements Serializable, Comparable<TelephonebookEntry>, IFavouritListEntry  {
	
	private static final long serialVersionUID = -966128829690911933L;
	
	@Attribute(name="name", required = true)
	public String name;
	
	@Attribute(name="number", required = true)
	public String number;
	
	/**
	 * This field has no Simple XML annotation, so the favourite state is not read from or written
	 * to the XML.
	 */
	private boolean isFavorit = false;  
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof TelephonebookEntry){
			TelephonebookEntry tPbf = (TelephonebookEntry) o;
			
			// The favourite flag is ignored, and both strings must be non-null, which the required
			// attributes ensure for parsed entries.
			result = name.equals(tPbf.name) && number.equals(tPbf.number);
					
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// Uses the same two fields as equals, so equal entries always produce the same hash.
		result = 31 * result + name.hashCode();;
		result = 31 * result + number.hashCode();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TelephonebookEntry another) {
		// This is a case-sensitive comparison by name alone, so "Zoe" sorts before "anna". Entries
		// with the same name but different numbers compare as 0 even though equals is false, and a
		// null name on either side also gives 0.
		return (this.name != null && another.name != null) ? this.name.compareTo(another.name) : 0;
	}

	@Override
	public boolean isFavourit() {
		return isFavorit;
	}

	@Override
	public void setFavourit(boolean pIsFavorit){
		this.isFavorit = pIsFavorit;
	}
}
