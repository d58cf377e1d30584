package talmeno.creative.lifeofprophets;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Playback state is static, so all callers share one player, one current track and one saved
 * position.
 */
public class AudioPlay {


	  public static MediaPlayer mp_PlayAudio;
	  private static SoundPool soundPool;
	  private static String playTrack;
	  private static String pausedTrack = "";
	  public static boolean isplayingAudio = false;
	  public static int length = 0 ;

    public static void playAudio(Context c,String trackPath){
    
        // The previous player is released before it is replaced.
        if(mp_PlayAudio != null) mp_PlayAudio.release();
        mp_PlayAudio = new MediaPlayer();

        if(mp_PlayAudio.isPlaying() == false){
        isplayingAudio = true;
        try {
        	// Resume from the paused position only when the same track is played again, and only
        	// once: pausedTrack is cleared after the seek below.
        	if(!trackPath.equals(pausedTrack))  length = 0;
        	
        	playTrack = trackPath;
        	
            mp_PlayAudio.setDataSource(playTrack);
            mp_PlayAudio.prepare();
            
            // length is the position in milliseconds saved by PauseAudio, or 0 when a different
            // track is played.
            mp_PlayAudio.seekTo(length);
            pausedTrack = "";
            
            mp_PlayAudio.start();
 
            mp_PlayAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                  public void onCompletion(MediaPlayer mp) {
                	  // Clearing the flag here keeps PauseAudio, stopAudio and Player's timer from
                	  // touching the player released below.
                	  isplayingAudio = false;
                	  mp_PlayAudio.stop();
                      mp_PlayAudio.release();
                  }
            });


        } catch (IOException e) {
            Log.e("AudioFileError", "Could not open file for playback.", e);
            isplayingAudio = false;
        }
       }
       
    }
    
    public static void PauseAudio(){
   
	    if(isplayingAudio == true){
	    	isplayingAudio = false;
	    	mp_PlayAudio.pause();
	    	// Read after pausing so the next playAudio of this track resumes here; pausedTrack
	    	// records which track owns this position.
	    	length = mp_PlayAudio.getCurrentPosition();
	    	
	    	pausedTrack = playTrack;
	    }
    }
    
    public static void stopAudio(){
    	
        if(isplayingAudio == true){       
    	    isplayingAudio = false;
    	
            mp_PlayAudio.stop();
        }
        
    }
}
