/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

public abstract class DtcoPlaceholderBeta {

}
