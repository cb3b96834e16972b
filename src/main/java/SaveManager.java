/*
 * Keeps the high score with its player name, and the music setting, in RMS record stores named
 * after the MIDlet class. The data store holds an int record (a true flag, then the score) and a
 * string record (a true flag, then the name as UTF), at the ids in intRecordId and stringRecordId.
 * loadData and saveData move values between these records and GameCanvas fields, and deleteStore
 * wipes the store and reloads. loadSettings reads music on or off from the settings store. Errors
 * are printed or dropped, not thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveManager 
{
    private GameCanvas game;
    private String pendingName;
    
    /**
     * The static store handles and names are shared by every instance, and the constructor of each
     * instance overwrites the names.
     */
    private static RecordStore store;
    private byte[] stringBytes;
    private byte[] intBytes;
    private static String storeName;
    /**
     * 1 and 2 are the first ids a new record store hands out; saveData replaces them with the ids
     * addRecord returns.
     */
    private static int intRecordId = 1;
    private static int stringRecordId = 2;
    
    /**
     * The name saveData writes; the caller sets it before saving.
     */
    String playerName = "";
    
    private static String settingsStoreName = "Settings";
    private static RecordStore settingsStore;
    
    /**
     * Store names are the MIDlet class name plus a fixed suffix, so an instance must be built
     * before any load or save.
     */
    SaveManager(GameCanvas game)
    {
        this.game = game;
        storeName = game.midlet.getClass().getName()+"Data1";
        settingsStoreName =game.midlet.getClass().getName()+"settings";
    }
    
    public final void deleteStore()
    {
        try
        {
            // Opening without create throws when the store is missing, and the catch turns that
            // into a quiet return. After the delete, loadData recreates an empty store and sets
            // the score to 0 and the name to null.
            store = RecordStore.openRecordStore(storeName,false);
            store.closeRecordStore();
            RecordStore.deleteRecordStore(storeName);
            loadData();
        }
        catch(Exception e)
        {
            return;
        }
    }

    public final void loadData()
    {
    int noofrecords;
        
        try
        {
            try
            {
                 // The store is created if missing, so a first run finds zero records.
                 store = RecordStore.openRecordStore(storeName, true);
                 noofrecords=store.getNumRecords();
                 if(noofrecords>0)
                 {
                 System.out.println("no of rec :"+noofrecords);
                 intBytes = store.getRecord(intRecordId);
                 DataInputStream intDataInputStream = new DataInputStream(
                 new ByteArrayInputStream(intBytes));
                 // Skips the leading flag; the layout must match what saveData writes.
                 intDataInputStream.readBoolean();
                 game.highScore = intDataInputStream.readInt();
             
                 stringBytes =store.getRecord(stringRecordId);
                 DataInputStream stringDataInputStream = new DataInputStream(
                 new ByteArrayInputStream(stringBytes));
                 stringDataInputStream.readBoolean();
                 game.playerName = stringDataInputStream.readUTF();
                 }
                 else
                 {
                     // An empty store means no saved score.
                     game.playerName = null;
                     game.highScore = 0;
                 }
                 store.closeRecordStore();
            }
            catch(RecordStoreException e)
            {
                System.out.println("ERROR"+e);
            }
        }
        catch(IOException e)
        {
            System.out.println("ERROR1"+e);
       }
    }

    public final void saveData()
    {
        int score = game.highScore;
        pendingName =playerName;
        
        try
        {
             // Opened without create, so a missing store ends in the RecordStoreNotFoundException
             // catch and nothing is written. loadData creates the store when it runs first.
             store = RecordStore.openRecordStore(storeName, false);
             ByteArrayOutputStream stringByteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream stringDataOutputStream = new DataOutputStream( stringByteArrayOutputStream);
             ByteArrayOutputStream intByteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream intDataOutputStream = new DataOutputStream( intByteArrayOutputStream);
             
             try
             {
                stringDataOutputStream.writeBoolean(true);
                stringDataOutputStream.writeUTF(pendingName);
                stringBytes = stringByteArrayOutputStream.toByteArray();
                
                intDataOutputStream.writeBoolean(true);
                intDataOutputStream.writeInt(score);
                intBytes = intByteArrayOutputStream.toByteArray();
                
                // An empty store just gets the two records. Otherwise the store is deleted and
                // recreated, so the new records again take the first ids instead of piling up.
                if (store.getNumRecords() == 0)
                {
                    intRecordId = store.addRecord(intBytes, 0,intBytes.length);
                    stringRecordId = store.addRecord(stringBytes, 0, stringBytes.length);
                }
                else
                {
                 store.closeRecordStore();
                 RecordStore.deleteRecordStore(storeName);
                 store = RecordStore.openRecordStore(storeName, true);
                 intRecordId = store.addRecord(intBytes, 0, intBytes.length);
                 stringRecordId=store.addRecord(stringBytes, 0, stringBytes.length);
                }
                    
                    
                // Reads both records back into score and pendingName with the same flag-then-value
                // layout.
                intBytes = store.getRecord(intRecordId);
                DataInputStream intDataInputStream = new DataInputStream(
                new ByteArrayInputStream(intBytes));
                intDataInputStream.readBoolean();
                score = intDataInputStream.readInt();
                
                stringBytes =store.getRecord(stringRecordId);
                DataInputStream stringDataInputStream = new DataInputStream(
                new ByteArrayInputStream(stringBytes));
                stringDataInputStream.readBoolean();
                pendingName = stringDataInputStream.readUTF();
                
                store.closeRecordStore();
            }
            catch (IOException e1)
            {
            }
        }
        catch (RecordStoreNotFoundException e2)
        {
         
        }
        catch (RecordStoreException e3)
        {
        }
    
    }
    
    public final void loadSettings()
    {
    int noofrecords;
        
        try
        {
            try
            {
                 // The settings store is created if missing, and an empty one means music on.
                 settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
                 noofrecords=settingsStore.getNumRecords();
                 if(noofrecords>0)
                 {
                 // Uses the same id as the data store's int record and the same flag-then-int
                 // layout; 0 means music off and any other value means on.
                 intBytes = settingsStore.getRecord(intRecordId);
                 DataInputStream intDataInputStream = new DataInputStream(
                 new ByteArrayInputStream(intBytes));
                 intDataInputStream.readBoolean();
                 int musicSetting = intDataInputStream.readInt();

                if(musicSetting == 0)
                    game.musicOn = false;
                else
                    game.musicOn = true;
                 }
                 else
                 {
                     game.musicOn = true;
                 }
                 System.out.println("Got the setings");
        
             settingsStore.closeRecordStore();
            }
            catch(RecordStoreException e)
            {
                System.out.println("ERROR"+e);
            }
        }
        catch(IOException e)
        {
            System.out.println("ERROR1"+e);
       }
    }
}
