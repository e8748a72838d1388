/*
 * Supplies a File on demand, leaving how it is found to implementers.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import java.io.File;

public interface IFileLoader {
  public File loadFile();
}
