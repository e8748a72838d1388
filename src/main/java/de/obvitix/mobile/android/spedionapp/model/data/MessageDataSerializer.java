/*
 * Persists a single message draft (text, receivers, attachments) as a Java-serialized string under
 * the shared-prefs key "MESSAGE_DRAFT". save serializes on the calling thread and writes in a
 * background task. load reads the string in the background and parses it in onPostExecute before
 * handing it to the listener. clear can first delete the stored draft's attachments and then
 * blanks the key. A static fair semaphore with one permit, shared by every instance, lets only one
 * of these tasks touch the stored draft at a time; each task acquires it before working and
 * releases it when done.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.serializer.GenericJavaObjectSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class MessageDataSerializer {
	/**
	 * Listener to async serialize/save and deserialize/load objects from shared
	 * prefs
	 * 
	 */
	public interface MessageDraftListener {
		/**
		 * Serializable payload that is stored; changing its fields or serialVersionUID makes
		 * earlier stored drafts fail to deserialize.
		 */
		public static class MessageData implements Serializable {
			private static final long serialVersionUID = -8942891593706870978L;
			private String draftText;
			private MessageReceiverList receivers;
			private ArrayList<IAttachment> attachments;
			public MessageData(MessageReceiverList messageReceiverList, String text, ArrayList<IAttachment> attachments)
			{
				this.receivers = messageReceiverList;
				this.draftText = text;		
				this.attachments = attachments;
			}
			
			
			/**
			 * Lazily replaces a null list with an empty one and keeps it, so callers never receive
			 * null.
			 */
			public ArrayList<IAttachment> getAttachments() {
				if (attachments == null)
				{
					attachments = new ArrayList<IAttachment>();
				}
				return attachments;
			}


			/**
			 * Text-only draft: a null text becomes "", there are no receivers and the attachment
			 * list is empty.
			 */
			public MessageData(String text)
			{
				if (text == null)
				{
					this.draftText = "";
				}
				else
					this.draftText = text;
				this.receivers = null;
				this.attachments = new ArrayList<IAttachment>();
			}
			public String getDraftText() {
				return draftText;
			}

			public MessageReceiverList getReceivers() {
				return receivers;
			}

			public void setAttachments(ArrayList<IAttachment> attachments) {
				this.attachments = attachments;
			}


		}

		public void onDraftLoaded(MessageData text);

		public void onDraftSaved();
	}

	/**
	 * A single fair permit means waiting tasks get it in arrival order; because the field is
	 * static, all serializer instances share it.
	 */
	private static volatile Semaphore draftSemaphore = new Semaphore(1, true);


	private MessageDraftListener listener;

	public MessageDataSerializer(MessageDraftListener listener) {
		this.listener = listener;
	}

	static MessageDraftListener getListener(
			MessageDataSerializer messageDraftSerializerByteArray) {
		return messageDraftSerializerByteArray.listener;
	}
	
	//Static method calls
	private static void acquireSemaphore()
	{
		// If the wait is interrupted, the exception is logged and the method returns without
		// having acquired a permit.
		try {
			draftSemaphore.acquire();
		} catch (InterruptedException e) {
			LogEx.e(e);
		}
	}
	
	static Semaphore getDraftSemaphore()
	{
		return draftSemaphore;
	}

	static void waitForDraftSemaphore() {
		acquireSemaphore();
	}	

	static MessageDraftListener.MessageData parseMessageData(String in)
	{
		return deserializeMessageData(in);
	}
	
	private static MessageDraftListener.MessageData deserializeMessageData(String in) {
		// Null or empty input skips deserialization entirely; IO, class-not-found and
		// illegal-argument errors are logged and fall through to the fallback.
		if (in != null && in.length() > 0 )
		{
		try {

			return (MessageDraftListener.MessageData) GenericJavaObjectSerializer
					.deserializeFromString(in);
		} catch (IOException e) {
			LogEx.e(e);
		} catch (ClassNotFoundException e) {
			LogEx.e(e);
		} catch (IllegalArgumentException e) {
			LogEx.e(e);
		}
		}
		// Fallback wraps the input as plain text: null or "" yields an empty draft, while an
		// unreadable non-empty string becomes the draft text as it is.
		return new MessageDraftListener.MessageData(in);
	}

	static String loadSerializedDraft(Context context) {
		return loadSerializedStringFromSharedPrefs(context);
	}

	/**
	 * Runs synchronously and takes no permit, so DraftClearTask can call it while already holding
	 * the single permit without blocking on itself.
	 */
	public static ArrayList<IAttachment> getAttachmentsInSameThread(Context context) {
		MessageDraftListener.MessageData data = deserializeMessageData(loadSerializedStringFromSharedPrefs(context));
		return data.getAttachments();
	}
	
	private static String loadSerializedStringFromSharedPrefs(Context context) {
			return PrefsHelper.loadPref(context, "MESSAGE_DRAFT");
	}


	/**
	 * With deleteAttachemnts true, every attachment of the currently stored draft is deleted
	 * before the stored string is blanked.
	 */
	public void clear(boolean deleteAttachemnts) {
		DraftClearTask task = new DraftClearTask();
		task.executeOnThreadPool(deleteAttachemnts);
	}

	public void load() {
		DraftloaderTask loaderTask = new DraftloaderTask();
		loaderTask.executeOnThreadPool();
	}

	/**
	 * Serialization runs before the task is started; on IOException nothing is written and the
	 * listener gets no onDraftSaved callback.
	 */
	public void save(MessageDraftListener.MessageData uncompressedDraft) {
		
		try {
			DraftSaveTask saveTask = new DraftSaveTask();
			saveTask.executeOnThreadPool(GenericJavaObjectSerializer
					.serializeToString(uncompressedDraft));

		} catch (IOException e1) {
			LogEx.e(e1);
		}

	}

	class DraftClearTask extends ThreadPoolAsyncTask<Boolean, Integer, Integer> {

		@Override
		protected Integer doInBackground(Boolean... params) {
			waitForDraftSemaphore();
			// Attachments are taken from the stored draft, not from any in-memory MessageData.
			if (params[0].booleanValue() == true)
			{
				ArrayList<IAttachment> attachments = getAttachmentsInSameThread(ExtendedObvitixApplication.getAppContext());
				for (IAttachment attachment: attachments)
				{
					attachment.delete(ExtendedObvitixApplication.getAppContext());
				}
			}
			// Storing "" makes a later load parse to an empty draft through the fallback in
			// deserializeMessageData.
			PrefsHelper.savePref(ExtendedObvitixApplication.getAppContext(),
					"MESSAGE_DRAFT", "");
			LogEx.d("Clear draft object in FixPrefs");
			getDraftSemaphore().release();
			return null;
		}
	}

	private class DraftloaderTask extends
			ThreadPoolAsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... args) {

			// The permit stays held from here until onPostExecute releases it, spanning the
			// background read and the hand-off of the result.
			waitForDraftSemaphore();
			return loadSerializedDraft(ExtendedObvitixApplication
					.getAppContext());
		}

		@Override
		protected void onPostExecute(String result) {
			// The permit is released before the string is parsed and the listener is notified.
			getDraftSemaphore().release();
			if (MessageDataSerializer.getListener(MessageDataSerializer.this) != null) {
				MessageDataSerializer.getListener(MessageDataSerializer.this)
						.onDraftLoaded(MessageDataSerializer.parseMessageData(result));
			}
		}
	}

	class DraftSaveTask extends
			ThreadPoolAsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			waitForDraftSemaphore();
			// With no argument nothing is written, but the permit is still released and the
			// listener is still notified.
			if (params != null && params.length > 0) {
				PrefsHelper.savePref(
						ExtendedObvitixApplication.getAppContext(),
						"MESSAGE_DRAFT", params[0]);
				LogEx.d("Save draft object in FixPrefs");
			}

			getDraftSemaphore().release();

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (MessageDataSerializer.getListener(MessageDataSerializer.this) != null) {
				MessageDataSerializer.getListener(MessageDataSerializer.this)
						.onDraftSaved();
			}
		}

	}

}
