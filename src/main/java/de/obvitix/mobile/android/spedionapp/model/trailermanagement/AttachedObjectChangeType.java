/*
 * Change kinds stored by constant name in AttachedObjectInfo's change attribute.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

public enum AttachedObjectChangeType {
  add, rem, yes, no
}
