/*
 * Concrete processing definition read from a PlaceProcessingDefintion XML root; it inherits all
 * lookup behaviour unchanged.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import org.simpleframework.xml.Root;

@Root(name = "PlaceProcessingDefintion", strict = false)
public class PlaceProcessingDefintion extends AbstractProcessingDefinition {}
