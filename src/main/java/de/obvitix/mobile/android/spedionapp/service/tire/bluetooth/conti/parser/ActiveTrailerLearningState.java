/*
 * A plain set of three constants with no fields or behaviour of its own.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.conti.parser;

/**
 * Trailer learning state of the Continental CPC system as its system status message reports it.
 */
public enum ActiveTrailerLearningState {
    Off, LearningOngoing, LearningFinished
}
