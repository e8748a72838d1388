/*
 * Maps the XML quick-selection setup: an optional title attribute and optional
 * PositiveButtonConfig and NegativeButtonConfig child elements, each read as a single-button
 * config. Missing parts stay null, and strict=false makes Simple XML ignore unknown XML.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CounterEntryButtonConfig {
    @Attribute(required = false)
    String quickSelectionTitle;
    @Element(required = false, name = "PositiveButtonConfig")
    CounterEntrySingleButtonConfig positiveButtonConfig;
    @Element(required = false, name = "NegativeButtonConfig")
    CounterEntrySingleButtonConfig negativeButtonConfig;
}
