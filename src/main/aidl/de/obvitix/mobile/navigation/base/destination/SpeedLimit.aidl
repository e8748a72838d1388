package de.obvitix.mobile.navigation.base.destination;

parcelable SpeedLimit;
