/*
 * Contract for nodes in a tree of tour entries: children, a numeric state that can be set for a
 * whole subtree, incoming attachments, and field updates by name.
 * TourEntryRecursiveAttachmentWalker walks the tree through getChilds and getIncomingAttachments.
 * TourEntryUpdater applies changes through setValue and setIncomingAttachments.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public interface ITourEntry {
	/**
	 * Sets a field by name. TourEntryUpdater catches the NoSuchFieldException, logs it, and goes
	 * on with the remaining fields.
	 */
	void setValue(String name,Object value) throws NoSuchFieldException;
	Long getID();
	/**
	 * The attachment walker treats null as having no children and visits children in the order
	 * returned.
	 */
	List<? extends ITourEntry> getChilds();
	HashMap<String, EasyCompareDiff> getUpdatedValues();
	TourUpdateUtility getTourUpdateUtility();      
	void updateValues(ITourEntry entry);
	public Integer getState();
	public void setState(Integer state);
	public void setStateRecursive(Integer state);
	public void setStateRecursiveIfBelow(Integer state);
	public void setUpdatedValues(HashMap<String, EasyCompareDiff> updatedValues);
	void getStatesRecursive(Collection<Integer> states);
	boolean isFinished();
	void addChild(ITourEntry entry);
	void setIncomingAttachments(AttachmentList incomingAttachmentList);
	/**
	 * May return null; both walkers and the updater then skip the entry's attachments.
	 */
	public AttachmentList getIncomingAttachments();	
	public AttachmentList getAllAttachments();	
	public boolean removeFinishedTourEntrysRecursive(ContextWrapper ctx);
	public ITourEntry getChildById(int id);
	public void deleteIncomingAttachments(Context ctx, boolean areChildAttachmentsIncluded);
}
