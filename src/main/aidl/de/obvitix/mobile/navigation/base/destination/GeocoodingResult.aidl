package de.obvitix.mobile.navigation.base.destination;

parcelable GeocoodingResult;
