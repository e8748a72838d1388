/*
 * Declares an empty abstract class without members, usable only as a shared base type.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

public abstract class AbstractTrailerState {}
