package de.obvitix.mobile.navigation.base.mapupdate;

parcelable MapUpdateInfo;
