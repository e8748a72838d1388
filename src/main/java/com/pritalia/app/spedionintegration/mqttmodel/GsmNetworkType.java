package com.pritalia.app.spedionintegration.mqttmodel;

/**
 * GSM Network Type
 */
public enum GsmNetworkType {
    /**
     * Gson writes enum constants by name by default, so renaming one changes its JSON value.
     */
    LTE,
    HDSPA,
    G3,
    GPRS,
    NONE
}
