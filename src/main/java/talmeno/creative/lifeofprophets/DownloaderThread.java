/*
 * Downloads one track over HTTP into the LOP folder on external storage, on its own thread, and
 * reports each stage to the Player as Message objects sent to that activity's activityHandler. The
 * constructor builds the URL from the track name. run first sends a connecting notice. It then
 * sends either a file-exists notice, or a started notice followed by one progress message per
 * buffer read. It ends with a completed notice or an error message. An interrupted download
 * deletes its partial file, and so does one that fails with an exception other than the two caught
 * first.
 */
package talmeno.creative.lifeofprophets;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThread extends Thread 
{
	// Activity to which events should be communicated
	private Player parentActivity;
	
	// URL that should be downloaded
	private String downloadUrl = "";
	
	// Size of download/file i/o buffer
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	
	// Message types sent from the DownloaderThread Handler
	public static final int MESSAGE_DOWNLOAD_STARTED = 	1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	public static final int Message_File_Exists = 1006;
	String TrackName ;
	String FolderName ;
	String Translation;
	Boolean fileExist = false;
	
	/**
	 * With a null trackName, downloadUrl stays empty and TrackName stays null, so run fails at new
	 * URL and reports the bad-URL error.
	 */
	public DownloaderThread(Player thisActivity, String trackName)
	{
	
	   if (trackName != null) {
           downloadUrl = "http://audio-tracks.example/Life_of_the_Prophets/"+trackName;
           TrackName = trackName;
           }
		parentActivity = thisActivity;
	
	}
	
	public void run() 
	{
	    // Here arg1 and arg2 are 0 and obj carries the URL being fetched; every later message goes
	    // through the same handler with the same obtain signature.
	    Message msg = Message.obtain(parentActivity.activityHandler,MESSAGE_CONNECTING_STARTED, 0, 0, downloadUrl);
	    parentActivity.activityHandler.sendMessage(msg);
	    File file = null;
	    
		try
		{
			URL url = new URL(downloadUrl);
			
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			
			// Reading the content length opens the connection; when the server sends no length the
			// value is -1, which the KB division below turns into 0.
			int fileSize = conn.getContentLength();
			
			
			String fileName ="file.bin";
			// For the URL built in the constructor the last slash sits right before the track
			// name, so a track named a.mp3 is saved as external storage plus /LOP/a.mp3.
			int lastSlashIndex = url.toString().lastIndexOf('/');
		      if (lastSlashIndex >= 1) {
		           fileName = "/LOP/";
		           File path = new File(Environment.getExternalStorageDirectory() + fileName);
		           fileName += url.toString().substring(lastSlashIndex + 1);
		           // The existence check runs only when the folder was already there; a freshly
		           // made folder cannot hold the file, so fileExist stays false.
		           if (!path.exists()) {
		                path.mkdirs();
		           }
		           else{
		        	   fileExist = checkFileExist(fileName);
		           
		           }
	
		      }

		      if (fileName.equals(""))  fileName ="file.bin";
		      
			if (!fileExist ){
			// Integer division truncates: 5,000,000 bytes gives 4882 KB, sent both as arg1 and in
			// the message text.
			int fileSizeInKB = fileSize / 1024;
			String errMsg = TrackName + " Download Started File Size " + Integer.toString(fileSizeInKB) + " KB";
			msg = Message.obtain(parentActivity.activityHandler,MESSAGE_DOWNLOAD_STARTED, fileSizeInKB, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
			
			//Create a new InputStream to get the response from the server
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			
			file = new File(Environment.getExternalStorageDirectory() + fileName);
			FileOutputStream out = new FileOutputStream(file);
			BufferedOutputStream bufferedOut = new BufferedOutputStream(out, DOWNLOAD_BUFFER_SIZE);
			
			int bytesRead = 0;
			int totalRead = 0;
			byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
			// The interrupt flag is checked before each read, so interrupting this thread stops
			// the copy after the current chunk; read returns -1 at end of stream.
			while (!isInterrupted() && ((bytesRead = in.read(buffer, 0, buffer.length)) >= 0)) 
			{
				bufferedOut.write(buffer, 0, bytesRead);

				totalRead += bytesRead;
				// Progress is cumulative in whole KB: after three full 4096-byte reads totalRead
				// is 12288 and arg1 is 12.
				int totalReadInKB = totalRead / 1024 ; 
				msg = Message.obtain(parentActivity.activityHandler,MESSAGE_UPDATE_PROGRESS_BAR, totalReadInKB, 0);
				parentActivity.activityHandler.sendMessage(msg);
				
			}
			
			// Clean up
			bufferedOut.close();
			out.close();
			in.close();


			// The streams are closed first, so the file is no longer open when it is deleted; no
			// message is sent on this path.
			if(isInterrupted())
			{
				// Download canceled by user
				file.delete();
				
			}
			else
			{
				// Download completed
				String errMsg2 = TrackName + " Download completed";
				msg = Message.obtain(parentActivity.activityHandler,MESSAGE_DOWNLOAD_COMPLETE, 0, 0, errMsg2);
				parentActivity.activityHandler.sendMessage(msg);
				
			}
			}else{
				
				String errMsg = TrackName + " already Exist";
				msg = Message.obtain(parentActivity.activityHandler,Message_File_Exists, 0, 0, errMsg);
				parentActivity.activityHandler.sendMessage(msg);
				
			}
			
			}
		catch (MalformedURLException e) 
		{
			String errMsg = parentActivity.getString(R.string.error_message_bad_url);
			msg = Message.obtain(parentActivity.activityHandler,MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		}
		catch (FileNotFoundException e) 
		{
			String errMsg = parentActivity.getString(R.string.error_message_file_not_found);
			msg = Message.obtain(parentActivity.activityHandler,MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		}
		catch (Exception e) 
		{
			// A download that breaks off deletes its partial file, so a later one is not taken
			// for an existing track.
			if (file != null) file.delete();
			String errMsg = parentActivity.getString(R.string.error_message_general);
			msg = Message.obtain(parentActivity.activityHandler,MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Expects a path relative to external storage that starts with a slash, as run builds it.
	 */
	private Boolean checkFileExist (String FileName){
		
	    File file = new File(Environment.getExternalStorageDirectory() + FileName);

	          if(file.exists() == false) {
	        	  
	              return false ;   
	          } else
	        	  
	          {
	        	  return true;
	          }
	}
}
