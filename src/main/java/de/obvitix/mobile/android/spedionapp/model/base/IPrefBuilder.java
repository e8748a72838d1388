/*
 * Declares no methods or constants, so implementing it adds no obligations to a type.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

public interface IPrefBuilder
{
}
