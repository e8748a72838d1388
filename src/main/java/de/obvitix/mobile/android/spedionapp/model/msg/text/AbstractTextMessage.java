/*
 * Holds the state shared by the text-message formats: template number, type code, driver and reply
 * attributes, read and delivery state, acknowledgement settings and a history of state changes.
 * Static helpers read the text-format preference and create new messages, which are always
 * ExtendedTextMessage. Instance helpers derive sender initials, map the type code to an outgoing
 * state and read a message aloud through text-to-speech. Subclasses supply the message text, and
 * only the extended format overrides the receiver accessors.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.text;

import android.content.Context;
import android.content.ContextWrapper;
import android.speech.tts.TextToSpeech;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.text.recievers.MessageReceiverList;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.textToSpeach.TextToSpeachHelper;

import org.simpleframework.xml.Attribute;

abstract public class AbstractTextMessage extends AbstractMessage {

  static final long  serialVersionUID             = 6957920631004439700L;

  /**
   * Incoming type codes; RECEIVED_READ is the sum of RECEIVED and READ.
   */
  public static final int     MESSAGE_TYPE_NOTHING  = 0;
  public static final int     MESSAGE_TYPE_RECEIVED = 1;
  public static final int     MESSAGE_TYPE_READ     = 2;
  public static final int     MESSAGE_TYPE_RECEIVED_READ = 3;

  /**
   * Outgoing delivery states. getMessageStateByType maps type codes 5, 6 and 7 onto three of
   * these.
   */
  public static final int     MESSAGE_OUTGOING_STATE_WRITTEN = 0;
  public static final int     MESSAGE_OUTGOING_STATE_DELIVERED = 1;
  public static final int     MESSAGE_OUTGOING_STATE_RECIEVED_BY_OBVITIX_OLD = 2;
  public static final int     MESSAGE_OUTGOING_STATE_RECIEVED_BY_OBVITIX = 3;
  public static final int     MESSAGE_OUTGOING_STATE_RECIEVED_BY_TMS = 4;
  public static final int     MESSAGE_OUTGOING_STATE_READ = 5;
  
  /**
   * Incoming states skip the value 1; a fresh message starts with state set to UNREAD.
   */
  public static final int     MESSAGE_INCOMING_STATE_UNREAD = 0;
  public static final int     MESSAGE_INCOMING_STATE_READ = 2;
  
  /**
   * Utterance ID given to the last spoken part; the completion listener matches it as a string to
   * know when speech is finished.
   */
  public static final int     ID_LAST_SENTENCE = 36213;

  @Attribute(name = "MTN", required = false)
  public Integer     messageTemplateNumber;

  @Attribute(name = "TYP", required = false)
  public Integer     type;

  @Attribute(name = "DriverID", required = false)
  private Integer    driverId;

  @Attribute(name = "personal", required = false)
  private Boolean    personal;
  
  @Attribute(name = "DriverBased", required = false)
  private boolean    driverBased          = false;
  
  @Attribute(required = false)
  private String replyTo;
  
  @Attribute(required = false)
  private String replyToType;

  /**
   * These five fields carry no Simple XML annotation, so they are not bound to XML attributes or
   * elements.
   */
  public boolean     isFavorit            = false;

  public int         state                = MESSAGE_INCOMING_STATE_UNREAD;

  public int    	 ackLevel    			= 0;
  public boolean 	 sendAck    			= true;

  protected MessageHistoryList messageHistoryList  = new MessageHistoryList();

  protected AbstractTextMessage() {
	  
  }
  
  /**
   * The context argument is not used. The result is always an ExtendedTextMessage with type code
   * 4, which getMessageStateByType maps to WRITTEN.
   */
  public static AbstractTextMessage create(Context context)
  {
    AbstractTextMessage l_msg;
    
    l_msg = new ExtendedTextMessage();
    l_msg.type = 4;
    
    return l_msg;
    
  }
  
  public static String getTextMsgFormat(Context p_context)
  {
    return PrefsHelper.loadPref(p_context, "TEXTMESSAGE_FORMAT");
  }

  /**
   * True only when the stored format equals "Extended" exactly, case included.
   */
  public static boolean isExtendedTextMessageEnabled(Context p_context)
  {
    if (AbstractTextMessage.getTextMsgFormat(p_context).equals("Extended"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Rebuilds the history list if the list or its entry list is null, so the add below never works
   * on a null list.
   */
  public void addEntryToMessageHistoryList(MessageHistoryEntry messageHistoryEntry)
  {
    if(messageHistoryList == null || messageHistoryList.getMessageHistoryEntries() == null) 
      messageHistoryList = new MessageHistoryList();
    
    messageHistoryList.getMessageHistoryEntries().add(messageHistoryEntry);
  }
  
  /**
   * Takes the first character of the first and last space-separated words, for example "Fleet
   * Office Team" gives "FT" and "Dispatch" gives "D". Null, empty or leading-space input throws
   * inside the try and yields "U".
   */
  public String getInitialsFromSender(String fromString)
  {
    try
    {

      // split drops trailing empty strings, so "Dispatch " still counts as one word, while a
      // leading space leaves an empty first word.
      String[] fromStringSplit = fromString.split(" ");
      if (fromStringSplit.length > 1)
      {
        char first = fromStringSplit[0].charAt(0);
        char last = fromStringSplit[fromStringSplit.length - 1].charAt(0);
        StringBuilder initalsStringBuilder = new StringBuilder();
        initalsStringBuilder.append(first);
        initalsStringBuilder.append(last);
        return initalsStringBuilder.toString();
      }
      else
      {
        return String.valueOf(fromStringSplit[0].charAt(0));
      }
    }
    catch (Exception e)
    {
      LogEx.e("Error while getting initials from sender: " + fromString, e);
      return "U";
    }
  }
  
  /**
   * type is an Integer and is unboxed by the switch, so a null type throws NullPointerException.
   * Codes 5, 6 and 7 map to states 3, 5 and 4; every other code maps to 0.
   */
  public int getMessageStateByType()
  {
    switch (type)
    {
      case 5:
        return AbstractTextMessage.MESSAGE_OUTGOING_STATE_RECIEVED_BY_OBVITIX;
      case 6:
        return AbstractTextMessage.MESSAGE_OUTGOING_STATE_READ;
      case 7:
        return AbstractTextMessage.MESSAGE_OUTGOING_STATE_RECIEVED_BY_TMS;
      default:
        return AbstractTextMessage.MESSAGE_OUTGOING_STATE_WRITTEN;

    }
  }
  
	/**
	 * Queues a spoken announcement, then the message time, the sender label, the sender, and
	 * finally the text, with pauses between them. Only the text is tagged with ID_LAST_SENTENCE.
	 */
	public void readByTextToSpeech(final TextToSpeachHelper textToSpeachHelper, ContextWrapper contextWrapper) {
		textToSpeachHelper.speakAfterInit(contextWrapper.getString(R.string.message_tts_new_message));
		textToSpeachHelper.speakPause();
		textToSpeachHelper.speakAfterInit(getTimeStringFormatted("dd.MM.yyyy HH:mm"));
		textToSpeachHelper.speakPause();
		textToSpeachHelper.speakAfterInit(contextWrapper.getString(R.string.message_tts_sender));
		textToSpeachHelper.speakAfterInit(from);
		textToSpeachHelper.speakPause();
		textToSpeachHelper.speakAfterInit(getMessageText(), ID_LAST_SENTENCE);

		textToSpeachHelper.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

			@Override
			public void onUtteranceCompleted(String utteranceId) {
				LogEx.v("utteranceCompleted " + utteranceId);

				// Utterance IDs arrive as strings, so the int constant is concatenated with ""
				// before comparing; the helper is shut down only after the message text finishes.
				if (utteranceId.equals(ID_LAST_SENTENCE + "")) {
				  textToSpeachHelper.shutdown();
				}

			}
		});
	}

  public abstract void setMessageText(String p_text);
  
  /* Getter & Setter */

  public Integer getDriverId()
  {
    return driverId;
  }

  abstract public String getMessageText();
  
  public MessageHistoryList getMessageHistoryList()
  {
    return messageHistoryList;
  }

  public Boolean getPersonal()
  {
    return personal;
  }

  public String getReplyTo()
  {
    return replyTo;
  }
  
  public String getReplyToType()
  {
    return replyToType;
  }

  public boolean isDriverBased()
  {
    return driverBased;
  }

  public void setMessageHistoryList(MessageHistoryList messageHistoryList)
  {
    this.messageHistoryList = messageHistoryList;
  }

  public void setPersonal(Boolean personal)
  {
    this.personal = personal;
  }
  
  public void setReplyTo(String replyTo)
  {
    this.replyTo = replyTo;
  }

  public void setReplyToType(String replyToType)
  {
    this.replyToType = replyToType;
  }
  
  /**
   * Returns null here; only ExtendedTextMessage stores receivers.
   */
  public MessageReceiverList getReceivers()
  {
    return null;
  }
  
  public void setReceivers(MessageReceiverList messageReceiverList)
  {
    // Only ExtendedTextMessage has a receiverList
  }
  
}
