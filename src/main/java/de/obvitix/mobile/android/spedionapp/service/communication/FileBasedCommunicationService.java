/*
 * Exchanges messages through two folders under the Obvitix folder instead of a network connection.
 * Outgoing messages are serialized to XML files in Communication/Outgoing, one file per send. Each
 * receiveMessages() call reads every file in Communication/Incoming, deserializes it, hands it to
 * the registered receivers and deletes it. The constructor creates both folders and empties the
 * outgoing one, so later sends start from an empty folder.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITrigger;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.simpleframework.xml.core.PersistenceException;

public class FileBasedCommunicationService extends AbstractCommunicationService {

    /**
     * Appended to each outgoing file name so that messages written within the same second get
     * distinct names. It starts at 0 for each instance and only ever increases.
     */
    private int cnt =0;
    private File incomingMsgDir;
    private File outgoingMsgDir;

    public FileBasedCommunicationService(ITrigger comTrigger, ITrigger authenticationTrigger, DataProcessingService dataService) {
        super(comTrigger, authenticationTrigger, dataService);
        initFiles();
    }

    private void initFiles(){
        File kernDir = FileHelper.getObvitixFolder();
        incomingMsgDir = new File( kernDir, "/Communication/Incoming/");
        incomingMsgDir.mkdirs();

        outgoingMsgDir =  new File(kernDir, "/Communication/Outgoing/");
        outgoingMsgDir.mkdirs();

        // Deletes whatever an earlier run left in the outgoing folder.
        File oldFiles[] = outgoingMsgDir.listFiles();
        for (File oldFile : oldFiles) {
            oldFile.delete();
        }
    }

    private void processRecievedMsg(File msgFile){
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(msgFile), "UTF8"));

            // Lines are joined without separators, so line breaks in the file are dropped before
            // parsing.
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String msgTxt = sb.toString();

            // Everything before the first '<' is cut off; for example, the text "xx<a/>" becomes
            // "<a/>". If there is no '<', indexOf gives -1, substring throws, and the generic
            // handler below only logs it.
            int b = msgTxt.indexOf("<");

            msgTxt = msgTxt.substring(b, msgTxt.length());

            LogEx.v("Recieved Msg: " + msgTxt);

            IMessage msg = AbstractMessage.deserializeFromXml(msgTxt);
            this.notifyReceivers(msg);

        } catch (FileNotFoundException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        } catch (IOException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        } catch (PersistenceException e) {
            LogEx.e(e);
            // XML parse failures are also reported to the crash handler; every other failure is
            // only logged. In both cases receiveMessages still deletes the file afterwards.
            CrashHandler.getInstance().logException(e);
        }
        catch (Exception e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogEx.e("Exception:", e);
                    e.printStackTrace();
                }
            }
        }
    }


    private void saveOutgoingMsg(IMessage msg){

        // Names follow the pattern ddMMyyyy_HHmmss_counter.xml; for example, a counter value of 3
        // gives a name ending in "_3.xml".
        File file = new File(outgoingMsgDir, DateUtilities.toString(DateUtilities.getActDateTime(), "ddMMyyyy_HHmmss") + "_" + cnt + ".xml");
        cnt++;
        LogEx.v("DirName = " + outgoingMsgDir.getAbsolutePath());
        LogEx.v("FileName = " + file.getAbsolutePath());

        BufferedWriter bw = null;
        try {
            file.createNewFile();
            // createNewFile only returns false if the file exists; FileOutputStream then truncates
            // and overwrites it either way.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF8"));
            bw.write(msg.serializeToXml());
            bw.flush();
        } catch (IOException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
            // Write failures are rethrown unchecked so that sendOutgoingMessage can turn them into
            // a CommunicationServiceException.
            throw new RuntimeException(e);
        } catch (Exception e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogEx.e("Exception:", e);
                    e.printStackTrace();
                }
            }
        }

        try {
            // Each send blocks its calling thread for 10 seconds after writing. An interrupt ends
            // the wait early and is only logged.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        }
    }



    @Override
    protected boolean receiveMessages() {
        LogEx.v("FileBasedCommunication: receiveMessages()");
        File msgFiles[] = this.incomingMsgDir.listFiles();

        for (File msgFile : msgFiles) {
            this.processRecievedMsg(msgFile);
            // The file is deleted whether or not processing succeeded, so a file that fails to
            // parse is not retried.
            msgFile.delete();
        }

        // Always reports false to the base class, whatever number of files was processed.
        return false;
    }


    @Override
    protected boolean sendOutgoingMessage(IMessage msg) throws CommunicationServiceException {
        // saveOutgoingMsg logs its own write errors and rethrows them, so they reach this wrap.
        try{
            this.saveOutgoingMsg( msg);
            LogEx.v("Nachricht " + msg.getID() + " versendet.");
            // True means only that the file was written and the pause has passed.
            return true;
        }
        catch (Exception e) {
            throw new CommunicationServiceException(e);
        }
    }


}
