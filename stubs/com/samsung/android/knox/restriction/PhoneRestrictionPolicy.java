// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the call and SMS restriction patterns it is given and blocks
// nothing.
package com.samsung.android.knox.restriction;

public class PhoneRestrictionPolicy {
    private boolean outgoingSmsAllowed = true;
    private boolean incomingSmsAllowed = true;
    private String outgoingSmsRestriction;
    private String incomingSmsRestriction;
    private String outgoingCallRestriction;
    private String incomingCallRestriction;

    public boolean allowOutgoingSms(boolean allow) {
        outgoingSmsAllowed = allow;
        return true;
    }

    public boolean allowIncomingSms(boolean allow) {
        incomingSmsAllowed = allow;
        return true;
    }

    public boolean setOutgoingSmsRestriction(String pattern) {
        outgoingSmsRestriction = pattern;
        return true;
    }

    public String getOutgoingSmsRestriction(boolean allAdmins) {
        return outgoingSmsRestriction;
    }

    public boolean removeOutgoingSmsRestriction() {
        outgoingSmsRestriction = null;
        return true;
    }

    public boolean setIncomingSmsRestriction(String pattern) {
        incomingSmsRestriction = pattern;
        return true;
    }

    public String getIncomingSmsRestriction(boolean allAdmins) {
        return incomingSmsRestriction;
    }

    public boolean removeIncomingSmsRestriction() {
        incomingSmsRestriction = null;
        return true;
    }

    public boolean setOutgoingCallRestriction(String pattern) {
        outgoingCallRestriction = pattern;
        return true;
    }

    public String getOutgoingCallRestriction(boolean allAdmins) {
        return outgoingCallRestriction;
    }

    public boolean removeOutgoingCallRestriction() {
        outgoingCallRestriction = null;
        return true;
    }

    public boolean setIncomingCallRestriction(String pattern) {
        incomingCallRestriction = pattern;
        return true;
    }

    public String getIncomingCallRestriction(boolean allAdmins) {
        return incomingCallRestriction;
    }

    public boolean removeIncomingCallRestriction() {
        incomingCallRestriction = null;
        return true;
    }
}
