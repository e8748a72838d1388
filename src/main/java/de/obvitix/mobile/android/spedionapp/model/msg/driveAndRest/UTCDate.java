/*
 * Subclasses java.util.Date without adding any members, so it behaves exactly like Date.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.driveAndRest;

import java.util.Date;

public class UTCDate extends Date {

}
