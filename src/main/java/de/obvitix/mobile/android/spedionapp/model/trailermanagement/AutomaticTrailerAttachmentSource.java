package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

/**
 * The constant names are written as the automaticDetachSource attribute, so renaming one changes
 * the XML.
 */
public enum AutomaticTrailerAttachmentSource {
  BluetoothLowEnergy, FmsTrailerTag,
  /**
   * the attachment change was caused by an event from the event engine.
   */
  EventEngine
}
