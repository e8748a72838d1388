/*
 * Declares an empty abstract class that has no members or behavior of its own.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

public abstract class AbstractDocumentBase {

}
