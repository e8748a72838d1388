/*
 * Walks a tree of tour entries depth-first and applies one action to every node. Factory methods
 * supply actions that start downloads of URL-based incoming attachments or delete incoming
 * attachments. The public methods either walk the whole subtree or act on just the given entry,
 * and getIncomingAttachmentsRecursive collects attachments in visiting order.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.UrlBasedAttachment;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;

import java.util.ArrayList;
import java.util.List;

public class TourEntryRecursiveAttachmentWalker {

	public interface ITourEntryWalker {
		void doActionOnTourEntry(ITourEntry tourEntry);
	}
	
	/**
	 * Only UrlBasedAttachment instances start a download; other attachment kinds are passed over.
	 * The third argument is always null.
	 */
	public static ITourEntryWalker createDownloadInitatorWalker(final ContextWrapper ctx, final IAttachmentDownloadInitiator initiator){
		return new ITourEntryWalker() {
			public void doActionOnTourEntry(ITourEntry tourEntry) {				
				if(tourEntry.getIncomingAttachments() != null) {
					for(IAttachment att : tourEntry.getIncomingAttachments().attachments) {
						if(att instanceof UrlBasedAttachment ) {
							((UrlBasedAttachment) att).initDownload(ctx, initiator, null);
						}
					}
				}
			}
		};
	}
	
	/**
	 * Calls delete on each incoming attachment but leaves them in the entry's list.
	 */
	public static ITourEntryWalker createAttachmentDeleteWalker(final Context ctx){
		return new ITourEntryWalker() {
			public void doActionOnTourEntry(ITourEntry tourEntry) {				
				if(tourEntry.getIncomingAttachments() != null) {
					for(IAttachment att : tourEntry.getIncomingAttachments().attachments) {						
							att.delete(ctx);	
					}
				}
			}
		};
	}

	/**
	 * Pre-order: the entry itself comes before its children, and each child's subtree is finished
	 * before the next child. Recursion depth equals tree depth.
	 */
	public void walkOverTourEntries(ITourEntry startTourEntry, ITourEntryWalker walker) {
		
		walker.doActionOnTourEntry(startTourEntry);
		
		if(startTourEntry.getChilds() != null) {			
			for(ITourEntry tourEntry : startTourEntry.getChilds()) {				
				walkOverTourEntries(tourEntry, walker);				
			}	
		}
	}	
	
	public void deleteAttachments(Context ctx, ITourEntry tourEntry, boolean recursive) {
		ITourEntryWalker deleter = createAttachmentDeleteWalker(ctx);
		if(recursive) {
			walkOverTourEntries(tourEntry, deleter);
		}else {
			deleter.doActionOnTourEntry(tourEntry);
		}
	}

	/**
	 * For example, a root with [a] whose only child has [b, c] gives [a, b, c]. Entries with no
	 * attachment list add nothing.
	 */
	public List<IAttachment> getIncomingAttachmentsRecursive(ITourEntry tourEntry) {
		
		final List<IAttachment> allAttachments = new ArrayList<IAttachment>(8);

		walkOverTourEntries(tourEntry, new ITourEntryWalker() {			
			@Override
			public void doActionOnTourEntry(ITourEntry tourEntry) {
				AttachmentList attachmentList = tourEntry.getIncomingAttachments();
				if(attachmentList != null) {
					allAttachments.addAll(attachmentList.attachments);
				}			
			}
		});
		
		return allAttachments;
	}
	
	public void initAttachmentDownloads(ContextWrapper ctx, IAttachmentDownloadInitiator initiator, ITourEntry tourEntry, boolean recursive) {
		ITourEntryWalker downloader = createDownloadInitatorWalker(ctx, initiator);
		if(recursive) {
			walkOverTourEntries(tourEntry, downloader);
		}else {
			downloader.doActionOnTourEntry(tourEntry);
		}
	}
}
