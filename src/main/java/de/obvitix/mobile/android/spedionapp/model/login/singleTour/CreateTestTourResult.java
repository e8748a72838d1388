/*
 * Reply to creating a test tour. Every element is optional, so a missing TourId leaves tourId at 0
 * and missing strings stay null.
 */
package de.obvitix.mobile.android.spedionapp.model.login.singleTour;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CreateTestTourResult", strict = false)
public class CreateTestTourResult extends AbstractResult {

  @Element(name = "TourId", required = false)
  public long tourId;

  @Element(name = "TourNr", required = false)
  public String tourNr;

  @Element(name = "TourPin", required = false)
  public String tourPin;
}
