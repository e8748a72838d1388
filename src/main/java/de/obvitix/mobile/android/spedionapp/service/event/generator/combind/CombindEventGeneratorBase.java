/*
 * Declares an empty abstract class with no members or behaviour.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.combind;

public abstract class CombindEventGeneratorBase {
}
