package de.obvitix.mobile.android.spedionapp.service.communication.trigger;

/**
 * Has no members. The triggers shown extend AbstractTrigger, not this class.
 */
public abstract class AbstractTriggerBase
{

}
