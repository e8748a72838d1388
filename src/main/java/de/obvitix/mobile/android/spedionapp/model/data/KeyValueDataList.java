package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ordered list of KeyValueData pairs with text keys. As in any ArrayList, duplicate pairs are kept.
 */
public class KeyValueDataList<V> extends ArrayList<KeyValueData<String,V>> implements Serializable
{

	private static final long serialVersionUID = 5965307827908741585L;
	
}
