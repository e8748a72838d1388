/*
 * Shows a list of notification contents on a screen it wakes, plays a sound for at most one of
 * them at a time, and closes itself once the list is empty. Contents arrive from the launch
 * intent, from saved instance state, or as update and stop process bundles handled by
 * bundleVisitor. Every add, update or removal edits the map list behind the SimpleAdapter and is
 * followed by checkAndSetSound and checkAndSetCancelable, which recompute the sound and whether
 * the screen may be dismissed. One Handler drives the timeout poll, the delayed sound stop, the
 * pause between repeats and the stepwise volume raise. OK and back send one event action for each
 * content that defines the matching event form.
 */
package de.obvitix.mobile.android.spedionapp.ui.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutNotificationActivityBinding;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.NavigationInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.StopNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.UpdateNotificationActivityProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.AudioVolumeHelper;
import de.obvitix.mobile.android.spedionapp.util.audio.MediaPlayerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.res.RessourcesHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("InvalidWakeLockTag")
public class NotificationActivity extends AbstractActionDataServiceClient {   
   /**
    * Posted by setSound with a delay of totalSoundPlayTime. When it runs, the sound ID goes into
    * stoppedSounds so setSoundForNotificationContent will not start that sound again, and the
    * player is released.
    */
   private class StopMediaPlayerRunnable implements Runnable {
      String soundID;
      
      StopMediaPlayerRunnable(final String id)
      {
         soundID = id;
      }
      @Override
      public void run() 
      {         
         LogEx.v("Stop Sound");
         stoppedSounds.add(soundID);
         // Cancels a restart that completionListener may have queued, so it cannot fire on a
         // player created later for another content.
         handler.removeCallbacks(startMediaPlayerRunnable);      
         stopMediaPlayer();
      }     
   }
   
   /**
    * Created in onCreate before any content is set, because setSound posts its timers on it.
    */
   private Handler handler;
   private MediaPlayer mediaPlayer;
   /**
    * Holds only the most recently scheduled stop; the stop bundle handler compares its soundID to
    * cancel it.
    */
   private StopMediaPlayerRunnable stopMediaPlayerRunnable = null;
   private SimpleAdapter adapter = null;
   public static final String CONTENT = "CONTENT";

   /**
    * One HashMap per content, stored under the CONTENT key, and used directly as the adapter's
    * data. Each change must be followed by notifyDataSetChanged. Insertion order decides which
    * content's sound checkAndSetSound picks.
    */
   private final List<Map<String, Object>> map = new LinkedList<Map<String, Object>>();

   /**
    * Cleared in onDestroy so the timeout poll stops reposting itself.
    */
   private boolean isRunning = true;
   /**
    * IDs whose total play time has run out. An ID is removed again only when its content is
    * stopped by a bundle, so a re-sent content can sound again.
    */
   private List<String> stoppedSounds = new ArrayList<String>();
   /**
    * IDs whose sound was held back in setSound while no action was loaded; onCurrentActionLoaded
    * replays them.
    */
   private Set<String> soundsToPlayOnActionLoaded = new HashSet<String>();
   /**
    * False while any content is not cancelable. In that state the back key and home click are
    * ignored and the OK button is hidden.
    */
   private boolean isCancalable;
   LayoutNotificationActivityBinding binding;

   /**
    * First posted 5 s after onCreate, then every 2000 ms. A content with timestamp 10000 and
    * timeout 30000 is removed on the first poll after 40000; a timeout of 0 or less never expires.
    * It iterates a snapshot list, so deleting during the loop is allowed.
    */
   private final Runnable timeoutCheckRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         if(isRunning)
         {
            List<NotificationContent> notificationContentList = getNotificationContentList();
            long actTime = System.currentTimeMillis();
            for (NotificationContent notificationContent : notificationContentList)
            {
               if(notificationContent.getTimeout() > 0 && actTime > (notificationContent.getTimestamp() + notificationContent.getTimeout()))
               {
                  LogEx.v("NotificationContent Timeout");
                  deleteContentFromList(notificationContent);
               }
            }
            // Finishes when the last content has expired. The repost below is then cancelled by
            // onDestroy.
            if(getListSize() <= 0)
            {
               stopMediaPlayerAndFinish();
            }
            handler.postDelayed(timeoutCheckRunnable, 2000);
         }         
      }
   };
   
   /**
    * Restarts the current player after the pause. An exception from start is logged, and because
    * no playback follows, no further completion and no further repeat happens.
    */
   private final Runnable startMediaPlayerRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         try
         {
            if(mediaPlayer != null)
            {
               mediaPlayer.start();
            }
         }
         catch (Exception e)
         {
            LogEx.e(e);
         }
      }
   };
   /**
    * Pause in milliseconds, taken from the content whose sound was started last. When it is above
    * 0, the player gets this listener and the playSound flag is false. When it is 0, no listener
    * is attached and the flag is true.
    */
   private int pauseBetweenTwoSounds = 0;
   private final OnCompletionListener completionListener = new OnCompletionListener()
   {      
      @Override
      public void onCompletion(MediaPlayer mp)
      {
         if(pauseBetweenTwoSounds > 0)
         {
            handler.postDelayed(startMediaPlayerRunnable, pauseBetweenTwoSounds);
         }
      }
   };
   
   /**
    * Handles answers to get requests. An ActionGetBundle is passed on to processActionGetBundle.
    * Navigation infos from the onResume request show the back-to-navigation button only when valid
    * ETA info exists; nothing here hides it again.
    */
   private final IGetBundleVisitor getBundleVistor = new AbstractGetBundleVistor()
   {
      @Override
      public void visit(ActionGetBundle bundle)
      {
         LogEx.v("Get Action Bundle;");
         processActionGetBundle(bundle);  
      }
      
      @Override
      public void visit(NavigationInfosGetBundle bundle) {
         try {
            if (
               bundle.getInfos() != null &&
               bundle.getInfos().etaInfo != null &&
               bundle.getInfos().etaInfo.isValid()
            ) {
               binding.buttonBackToNavi.setVisibility(View.VISIBLE);
            }
         } catch (IOException | ClassNotFoundException e) {
            LogEx.e(e);
         }
      }
   };
  
   /**
    * Handles stop and update requests for single contents. The handlers are synchronized on this
    * visitor object.
    */
   private final AbstractProcessBundleVistor bundleVisitor = new AbstractProcessBundleVistor()
   {         
      @Override
      public synchronized void visit(StopNotificationActivityProcessBundle bundle)
      {
         NotificationContent notificationContent = bundle.getNotifcationContent();
         if(notificationContent != null)
         {
            // Removes the content first, so the sound and cancelable recomputation below no longer
            // sees it.
            deleteContentFromList(notificationContent);
            if(notificationContent.hasSound())
            {
               if(stopMediaPlayerRunnable != null && notificationContent.getId().equals(stopMediaPlayerRunnable.soundID))
               {
                  handler.removeCallbacks(stopMediaPlayerRunnable);
               }
               // Releases the player even if it was playing another content's sound.
               // checkAndSetSound then starts the first remaining content with a sound.
               stopMediaPlayer();
            }
            // Forgets an expired play time for this ID, so the same content can play again if it
            // is sent again.
            stoppedSounds.remove(notificationContent.getId());
            checkAndSetSound();
            checkAndSetCancelable();            
         }
         if(getListSize() <= 0)
         {
            stopMediaPlayerAndFinish();
         }
      }      
      
      // Adds the content, or replaces an equal one in place, and then recomputes sound and
      // cancelable.
      @Override
      public void visit(UpdateNotificationActivityProcessBundle bundle)
      {
         NotificationContent notificationContent = bundle.getNotifcationContent();
         if(notificationContent != null)
         {
            setContent(notificationContent);
         }
      } 
   };
          
   /**
    * The single data type this client reports through getDataTypes.
    */
   private static final List<DataType> dataTypes = new ArrayList<DataType>() {{ add(DataType.NOTIFICATION);}};   
   private int getListSize()
   {
      return map.size();
   }
   
   @Override
   protected String getActionBarTitle()
   {
      return getString(R.string.notification_activity_title);
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onBackPressed()
    */
   @Override
   public void onBackPressed()
   {
      // The back event is sent before super finishes the activity, so the event still sees the
      // current list.
      sendOnBackClickEvent();
      super.onBackPressed();
   }
   
   /**
    * Target of the back-to-navigation button, which becomes visible only after valid ETA info
    * arrives.
    */
   public void onBackToNaviClick(View button) {
      this.onNavigationClick();
   }

   @SuppressLint("InvalidWakeLockTag")
   @Override
   public void onCreate(Bundle savedInstanceState)
   {      
      handler = new Handler();
      // Wakes the screen before the layout is shown.
      turnScreenOn();     
      
      binding = LayoutNotificationActivityBinding.inflate(this.getLayoutInflater());
      View layout = binding.getRoot();
      setContentView(layout);     

      // Without the stored sign-in flag, all action bar buttons are disabled.
      if(!PrefsHelper.loadBooleanPref(this, "SIGNEDIN"))
      {
         disableAllActionbarButtons();
      }

      
      // Binds each map's CONTENT value to the notificationContentView item; the ViewBinder below
      // renders it.
      adapter = new SimpleAdapter(this, map, R.layout.layout_notification_activity_list_item,
            new String[] { NotificationActivity.CONTENT }, new int[] { R.id.notificationContentView });
      
      // Returning true tells SimpleAdapter the view is bound; any other data gets the adapter's
      // default binding. The else branch clears the listener and indicator, because recycled row
      // views may still carry them from a previous content.
      adapter.setViewBinder(new ViewBinder()
      {
         @Override
         public boolean setViewValue(View view, Object data, String textRepresentation)
         {
            if (data instanceof NotificationContent)
            {
               final NotificationContent notificationContent = (NotificationContent) data;
               setText(view, notificationContent);
               if(notificationContent.getTextSize() != null){
                  setTextSize(view, notificationContent.getTextSize());
               }
               setIcon(view, notificationContent);
                              
               if(notificationContent.getOnOkClickIntent() != null)
               {
                  view.findViewById(R.id.onClickIndicator).setVisibility(View.VISIBLE);
                  view.setOnClickListener(new View.OnClickListener() 
                  {
                     @Override
                     public void onClick(View v)
                     {
                        Intent intent = notificationContent.getOnOkClickIntent().createIntentWithAdditionals(NotificationActivity.this);
                        if(intent != null)
                        {
                           startActivity(intent);
                           // Closes the screen when the content asks for it. Otherwise, if this
                           // content is the only one, only the sound is stopped and the screen
                           // stays open. No OK event is sent from this path.
                           if(notificationContent.isCloseOnClickIntent())
                           {
                              stopMediaPlayerAndFinish();
                           }
                           else if(map.size() == 1)
                           {
                              stopMediaPlayer();
                           }
                        }                        
                     }
                  });
               }
               else
               {
                  view.findViewById(R.id.onClickIndicator).setVisibility(View.GONE);
                  view.setOnClickListener(null);
               }
               
               return true;
            }
            return false;
         }
      });
      // Hardware volume keys act on the same notification stream that setAudioVolume raises.
      setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);           
      ListAdapterHelper.setListAdapter(this, adapter);     
      // Intent content is used only on a fresh start. After recreation the saved list is restored
      // instead, so the intent content is not added twice.
      if (getIntent() != null && savedInstanceState == null)
      {
         NotificationIntent notificationIntent = new NotificationIntent(getIntent());
         if (notificationIntent.getNotificationContent() != null)
         {
            setContent(notificationIntent.getNotificationContent());
         }
      }

      if (savedInstanceState != null)
      {
         try
         {
            // If the "Content" key is absent, getSerializable returns null and the loop throws.
            // The exception is logged and the activity keeps an empty list.
            List<NotificationContent> initialContent = (List<NotificationContent>) savedInstanceState.getSerializable("Content");
            for (NotificationContent notificationContent : initialContent)
            {
               setContent(notificationContent);
            }
         }
         catch (Exception e)
         {
            LogEx.e(e);
         }
      }
      handler.postDelayed(timeoutCheckRunnable, 5000);
      super.onCreate(savedInstanceState);
   }      

   /**
    * Replays deferred sounds now that the action is known, so setSound can decide on silent mode.
    * Only the first of them gets a player, because setSound does nothing while one exists.
    */
   @Override
   protected void onCurrentActionLoaded()
   {
      List<NotificationContent> notificationContentList = getNotificationContentList();
      for (String soundId : soundsToPlayOnActionLoaded)
      {
         for (NotificationContent notificationContent : notificationContentList)
         {
            if(notificationContent.getId().equals(soundId))
            {
               setSoundForNotificationContent(notificationContent);
            }
         }
      }  
      soundsToPlayOnActionLoaded.clear();
   }
         
   /**
    * Stops the poll and releases the player. The guard flag covers a poll that reposts itself
    * during shutdown.
    */
   @Override
   public void onDestroy()
   {
      handler.removeCallbacks(timeoutCheckRunnable);
      isRunning = false;
      stopMediaPlayer();      
      super.onDestroy();
   }
   
   /**
    * Ignored while any content is not cancelable. Otherwise the back event is sent as for the back
    * key.
    */
   @Override
   public void onHomeClick()
   {
      if(isCancalable){
         sendOnBackClickEvent();
         super.onHomeClick();
      }
   } 

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Consuming the back key here keeps a non-cancelable screen open.
      if(!isCancalable && keyCode == KeyEvent.KEYCODE_BACK)
      {
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }
   
   /**
    * With exactly one content, its OK intent is launched. With two or more, no intent is launched.
    * In both cases OK events are sent for every content that has an event form, and the screen
    * closes.
    */
   public void onOkClick(View v)
   {
      if(map.size() == 1)
      {
         NotificationContent notificationContent = (NotificationContent)map.get(0).get(CONTENT);
         if(notificationContent != null)
         {
            if(notificationContent.getOnOkClickIntent() != null)
            {
               Intent intent = notificationContent.getOnOkClickIntent().createIntentWithAdditionals(NotificationActivity.this);
               if(intent != null)
               {
                  startActivity(intent);                  
               }
            }
         }
      }
      sendOnOkClickEvent();
      stopMediaPlayerAndFinish();
   }
   /**
    * Asks for navigation infos on every resume; the answer arrives in getBundleVistor.
    */
   @Override
   protected void onResume() {
      super.onResume();
      get(new NavigationInfosGetBundle().buildBundle());
   }
   /* (non-Javadoc)
    * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
    */
   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      // The snapshot is an ArrayList and therefore Serializable; its NotificationContent elements
      // must be serializable for the bundle to be written.
      outState.putSerializable("Content", (Serializable)getNotificationContentList());        
      super.onSaveInstanceState(outState);
   }
   
   /**
    * The list is updated first, so both recomputations include the new or changed content.
    */
   protected void setContent(NotificationContent notificationContent)
   {
      addOrUpdateContentToList(notificationContent);
      checkAndSetSound();
      checkAndSetCancelable();
   }
   /**
    * The icon string is looked up as a drawable resource name at runtime. A null or empty name
    * hides the image.
    */
   protected void setIcon(View layout,	NotificationContent notificationContent)
   {
      ImageView imageView = (ImageView) layout.findViewById(R.id.imageView1);
      if (notificationContent.getIcon() != null && !notificationContent.getIcon().equals(""))
      {
         imageView.setImageResource(RessourcesHelper.getDrawableIdByName(notificationContent.getIcon(), this));
         imageView.setVisibility(View.VISIBLE);
      }
      else
      {
         imageView.setVisibility(View.GONE);
      }
   }   

   /**
    * The wake lock is not stored or released here; its 60000 ms timeout releases it.
    */
   @SuppressLint("InvalidWakeLockTag")
   protected void turnScreenOn()
   {
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "OBVITIX-App:Notification");
      wakeLock.acquire(60000);      
   }
   
   @Override
   public List<DataType> getDataTypes()
   {
      return dataTypes;
   }
   @Override
   public IGetBundleVisitor getGetBundleVisitor()
   {
      return getBundleVistor;
   }
   
   @Override
   public IProcessBundleVisitor getGetProcessVisitor()   
   {
      return bundleVisitor;
   }
   
   protected void setText(View layout, NotificationContent notificationContent)
   {
      ((TextView) layout.findViewById(R.id.textView1)).setText(notificationContent.getText());  
   }
   
   protected void setTextSize(View layout, float size)
   {
      ((TextView) layout.findViewById(R.id.textView1)).setTextSize(size); 
      
   }
   
   /**
    * Matches an existing entry by equals. A match is replaced in place and keeps its list
    * position; a new content is appended at the end.
    */
   private void addOrUpdateContentToList(NotificationContent notificationContent)
   {
      Map<String, Object> result = findMapByContent(notificationContent);
      if (result == null)
      {
         result = new HashMap<String, Object>();
         map.add(result);
      }
      result.put(CONTENT, notificationContent);
      adapter.notifyDataSetChanged();
   }  
   
   
   /**
    * One non-cancelable content makes the whole screen non-cancelable. An empty list counts as
    * cancelable.
    */
   private void checkAndSetCancelable()
   {
      List<NotificationContent> notificationContentList = getNotificationContentList();
      for (NotificationContent notificationContent : notificationContentList)
      {
         if(!notificationContent.isCancelable())
         {
            setCancelable(false);
            return;
         }
      }
      setCancelable(true);
   }

   
   /**
    * Walks the contents in list order and stops at the first one with a sound not yet expired. The
    * walk stops there even if setSound starts nothing, for example while another player runs.
    * Example: for [A without sound, B expired, C with sound], C is chosen. When no content is
    * chosen, the player is released.
    */
   private void checkAndSetSound()
   {
      List<NotificationContent> notificationContentList = getNotificationContentList();
      for (NotificationContent notificationContent : notificationContentList)
      {
         if(setSoundForNotificationContent(notificationContent))
         {
            return;
         }
      }
      stopMediaPlayer();
   }

   /**
    * If no entry matches, the lookup returns null. The list holds no null entries, so remove
    * changes nothing.
    */
   private void deleteContentFromList(NotificationContent notificationContent)
   {
      Map<String, Object> result = findMapByContent(notificationContent);
      map.remove(result);
      adapter.notifyDataSetChanged();
   }

   /**
    * Linear search that calls equals on each stored content.
    */
   private Map<String, Object> findMapByContent(NotificationContent notificationContent)
   {
      for(Map<String, Object> mapEntry : map)
      {
         if(mapEntry.get(CONTENT).equals(notificationContent))
         {
            return mapEntry;
         }
      }
      return null;
   }
   
   /**
    * Returns a new list, so callers can delete entries from the map while they iterate over it.
    */
   private List<NotificationContent> getNotificationContentList()
   {
      List<NotificationContent> notificationContentList = new ArrayList<NotificationContent>();   
      for (Map<String, Object> mapEntry : this.map)
      {
         notificationContentList.add((NotificationContent)mapEntry.get(CONTENT));
      }
      return notificationContentList;
   }
   
   /**
    * Builds one Action for each content that has a back event form, stamped with the current time.
    * A failure is logged per content, so the remaining events are still sent.
    */
   private void sendOnBackClickEvent()
   {
      List<NotificationContent> notificationContentList = getNotificationContentList();
      for (NotificationContent notificationContent : notificationContentList)
      {
         if(notificationContent.getOnBackClickEventForm() != null)
         {
            Action action = new Action();
            action.setTime(DateUtilities.getActDateTime());
            action.eventcode = notificationContent.getOnBackClickEventForm();
            SendProcessBundle bundle;
            try
            {
               bundle = new SendProcessBundle(action);
               process(bundle.buildBundle());
            }
            catch (Exception e)
            {               
               LogEx.e(e);
            }
         }
      }
   }
   
   /**
    * Same as the back events, but uses each content's OK event form.
    */
   private void sendOnOkClickEvent()
   {
      List<NotificationContent> notificationContentList = getNotificationContentList();
      for (NotificationContent notificationContent : notificationContentList)
      {
         if(notificationContent.getOnOkClickEventForm() != null)
         {
            Action action = new Action();
            action.setTime(DateUtilities.getActDateTime());
            action.eventcode = notificationContent.getOnOkClickEventForm();
            SendProcessBundle bundle;
            try
            {
               bundle = new SendProcessBundle(action);
               process(bundle.buildBundle());
            }
            catch (Exception e)
            {               
               LogEx.e(e);
            }
         }
      }
   }
   
   /**
    * When both the step size and the interval are above 0, the first adjustment runs after one
    * interval. It sets the ringer mode to normal, and it posts itself again every interval for as
    * long as the helper returns true. Example: step 10 and interval 1000 give one adjustment per
    * second. Otherwise a single adjustment runs at once, with the target percent passed as both
    * arguments.
    */
   private void setAudioVolume(int soundVolumePercent, int soundVolumeRaisingStepSize, int soundVolumeRaisingInterval)
   {
      if(soundVolumeRaisingStepSize > 0 && soundVolumeRaisingInterval > 0)
      {
         handler.postDelayed(new Runnable() 
         {
            @Override
            public void run()
            {
               AudioVolumeHelper volumeHelper = new AudioVolumeHelper(AudioManager.STREAM_NOTIFICATION, NotificationActivity.this);
               volumeHelper.setAudioRingerMode(AudioManager.RINGER_MODE_NORMAL);
               boolean wasVolumeToLow = volumeHelper.setVolumeDiffIfCurrentVolumeTooLow(soundVolumeRaisingStepSize, soundVolumePercent);
               LogEx.v("wasVolumeToLow=" + soundVolumePercent);
               if(wasVolumeToLow)
               {
                  handler.postDelayed(this, soundVolumeRaisingInterval);
               }            
            }         
         }, soundVolumeRaisingInterval);
      }
      else
      {
         AudioVolumeHelper volumeHelper = new AudioVolumeHelper(AudioManager.STREAM_NOTIFICATION, NotificationActivity.this);
         volumeHelper.setAudioRingerMode(AudioManager.RINGER_MODE_NORMAL);
         volumeHelper.setVolumeIfCurrentVolumeTooLow(soundVolumePercent, soundVolumePercent);
      }
   }
   
   /**
    * The OK button is shown only while the screen is cancelable.
    */
   private void setCancelable(boolean isCancalable)
   {
      this.isCancalable = isCancalable;
      Button okButton = (Button)findViewById(R.id.buttonOK);
      if(isCancalable)
      {
         okButton.setVisibility(View.VISIBLE);         
      }
      else
      {
         okButton.setVisibility(View.GONE);
      }
   }
   
   /**
    * Does nothing when fileName is null. A sound plays when it may play in silent mode or when the
    * current action has no silent mode. Only one player exists at a time, so the call does nothing
    * while one is running. IDs in stoppedSounds are skipped. If playback is blocked by silent mode
    * and no action is loaded yet, the ID is kept for later. If an action is loaded, the sound is
    * dropped.
    */
   private void setSound(String soundID, String fileName, int soundVolumePercent, int pauseBetweenTwoSounds, int totalSoundPlayTime,
         int soundVolumeRaisingStepSize, int soundVolumeRaisingInterval, boolean playSoundInSilentMode)
   {
      if(fileName != null)
      {
         LogEx.v("setSound " + soundID + " playSoundInSilentMode=" + playSoundInSilentMode +
               " isActionWithSilentModeEnabled=" + isActionWithSilentModeEnabled());

         if(playSoundInSilentMode || !isActionWithSilentModeEnabled())
         {
            if(mediaPlayer == null && !stoppedSounds.contains(soundID))
            {
               setAudioVolume(soundVolumePercent, soundVolumeRaisingStepSize, soundVolumeRaisingInterval);
               this.pauseBetweenTwoSounds = pauseBetweenTwoSounds;
               LogEx.v("Stop Sound in " + totalSoundPlayTime);
               
               if(totalSoundPlayTime > 0)
               {
                  stopMediaPlayerRunnable = new StopMediaPlayerRunnable(soundID);
                  handler.postDelayed(stopMediaPlayerRunnable, totalSoundPlayTime);
               }         
               
               mediaPlayer = MediaPlayerHelper.playSound(fileName, this, pauseBetweenTwoSounds <= 0,  
                     pauseBetweenTwoSounds > 0 ? completionListener : null);                             
            }
         }
         else if(actualAction == null)
         {
            // remember the sound until the current action is loaded
            soundsToPlayOnActionLoaded.add(soundID);
         }
      }
   }
   
   /**
    * Returns true whenever the content has a sound that has not expired, even if setSound then
    * starts nothing.
    */
   private boolean setSoundForNotificationContent(NotificationContent notificationContent)
   {
      if(notificationContent.hasSound() && !stoppedSounds.contains(notificationContent.getId()))
      {
         setSound(notificationContent.getId(), notificationContent.getSound(), 
               notificationContent.getMinSoundVolume(), notificationContent.getPauseBetweenTwoSounds(), 
               notificationContent.getTotalSoundPlayTime(), notificationContent.getRaisingVolumeStepSize(),
               notificationContent.getRaisingVolumeIntervall(), notificationContent.getPlaySoundInSilentMode());
         return true;
      }
      return false;
   }
   
   /**
    * Setting the field to null lets the next setSound create a new player. The null check makes
    * repeated calls harmless.
    */
   private void stopMediaPlayer()
   {
      if(mediaPlayer != null)
      {
         mediaPlayer.stop();
         mediaPlayer.release();
         mediaPlayer = null;
      }
   }
   
   private void stopMediaPlayerAndFinish()
   {
      stopMediaPlayer();
      finish();
   }

   /**
    * No work is needed when the data service connects.
    */
   @Override
   public void onDataServiceConnected()
   {      
   }  
}
