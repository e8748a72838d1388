package de.obvitix.mobile.navigation.base.spedionnavigation;

parcelable ObvitixNavigationEvent;
