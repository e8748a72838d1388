package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

/**
 * A callback interface; none of the alarm receiver services here implement it.
 */
public interface IAlarmReciever {

    /**
     * Wird ausgeführt, wenn das Event gefeuert wurde.
     */
    void OnAlarmRecieved();
}
