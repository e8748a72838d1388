package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

import java.io.Serializable;

/**
 * DTCO Base IDtcoStateEvent interface describing a DTCO connection status and progress changes
 */
public interface IDtcoStateEvent extends Serializable {
}
