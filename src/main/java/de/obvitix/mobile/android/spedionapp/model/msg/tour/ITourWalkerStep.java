/*
 * Turns a single perform method into a TourEntryRecursiveAttachmentWalker.ITourEntryWalker, so a
 * lambda can be a walker step; the default doActionOnTourEntry forwards every visited entry to
 * perform.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

/**
 * One step of a walk over a tour entry and its children: perform runs once for each entry.
 */
public interface ITourWalkerStep extends TourEntryRecursiveAttachmentWalker.ITourEntryWalker {

	void perform(ITourEntry tourEntry);

	@Override
	default void doActionOnTourEntry(ITourEntry tourEntry) {
		perform(tourEntry);
	}
}
