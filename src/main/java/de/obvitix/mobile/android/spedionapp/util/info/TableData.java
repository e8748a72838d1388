/*
 * A table of rows, each row a list of cell strings.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import java.util.ArrayList;

public class TableData extends ArrayList<ArrayList<String>> {
    private static final long serialVersionUID = -7431596454244225037L;
}
