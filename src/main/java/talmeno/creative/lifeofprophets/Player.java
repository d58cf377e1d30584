/*
 * Runs the audio screen: for the album numbered 1 to 11 in AlbumSelected it shows a cover and a
 * spinner of track titles, plays the chosen MP3 from local storage or streams it, and lets the
 * user download or delete it. Picking a spinner entry goes through onItemSelected to getTrackName,
 * which maps album and position to a file name and calls playTracks. playTracks asks
 * CheckFileExist for a local path or a remote URL, then starts or pauses playback through
 * AudioPlay on an AsyncTask. Once a track starts, mUpdateTimeTask polls the player every 100 ms to
 * move the seek bar and time labels. Downloads run on a DownloaderThread, and activityHandler
 * turns the MESSAGE_ codes into progress dialogs and toasts.
 */
package talmeno.creative.lifeofprophets;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

public class Player extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, AdapterView.OnItemSelectedListener {

	/**
	 * These are the msg.what values that activityHandler switches on; a code outside this set
	 * matches no case and is ignored.
	 */
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
    public static final int Message_File_Exists = 1006;

    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Starts as a player created in onCreate, and is replaced by AudioPlay.mp_PlayAudio each time
     * a track starts, so the seek bar and time labels read the player that is actually sounding.
     */
    MediaPlayer mp_PlayAudio;
	ImageButton Play, Next, Previous, Save, Trash;
	/**
	 * pd covers loading a streamed track and progressDialog covers downloads, so closing one never
	 * closes the other.
	 */
	ProgressDialog pd;
    ProgressDialog progressDialog;
	/**
	 * AlbumSelected is kept in the range 1 to 11 by the Next and Previous buttons; spinnerPosition
	 * indexes TrackNames for the Play, Save and Trash buttons.
	 */
	int AlbumSelected = 0, spinnerPosition = 0;
	String TrackPath = "";
	/**
	 * AudioPlaying chooses between the start and pause branches of playTracks; playingLocally is
	 * set by CheckFileExist and decides whether a network connection and a loading dialog are
	 * needed.
	 */
	Boolean playingLocally = false, AudioPlaying = false,
            playPressed = false, downloadPressed = false;

	private Player thisActivity;
	private Utilities utils;
    private Handler mHandler = new Handler();
    private Handler handler = new Handler();
	private SeekBar songProgressBar;
	private TextView songTotalDurationLabel, songCurrentDurationLabel;
    private int seekForwardTime = 5000, seekBackwardTime = 5000;
    private Thread downloaderThread;

	String[] spinnerTracksName, TrackNames;
	ArrayAdapter<String> TracksAdapter;
	private Spinner songTitleSpinner;
	ImageView AlbumCover;

    public void displayMessage(String message)
    {
        if(message != null)
        {
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps at most one download dialog on screen: every handler case that opens a new dialog
     * calls this first, and nulling the field lets MESSAGE_UPDATE_PROGRESS_BAR skip updates once
     * the dialog is gone.
     */
    private void dismissCurrentProgressDialog() {
        if(progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Created on the main thread with the activity, so its cases run on the UI thread and may
     * touch dialogs and toasts.
     */
    @SuppressLint("HandlerLeak")
    public Handler activityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Builds a horizontal bar whose maximum is arg1, so later
                // MESSAGE_UPDATE_PROGRESS_BAR values in arg1 are read on that same scale.
                case MESSAGE_DOWNLOAD_STARTED: { //obj=fileName arg1=maxValue
                    if (msg.obj != null && msg.obj instanceof String) {
                        int maxValue = msg.arg1;
                        String fileName = (String) msg.obj;
                        String pdTitle = thisActivity.getString(R.string.progress_dialog_title_downloading);
                        String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_downloading);
                        pdMsg += " " + fileName;
                        dismissCurrentProgressDialog();
                        progressDialog = new ProgressDialog(thisActivity);
                        progressDialog.setTitle(pdTitle);
                        progressDialog.setMessage(pdMsg);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setProgress(0);
                        progressDialog.setMax(maxValue);
                        // Cancelling the dialog sends MESSAGE_DOWNLOAD_CANCELED back to this same
                        // handler, which interrupts downloaderThread.
                        Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
                        progressDialog.setCancelMessage(newMsg);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }
                    // The same msg.obj that named the file is also shown as a toast.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String errorMessage = (String) msg.obj;
                        Player.this.displayMessage(errorMessage);
                    }
                }
                break;
                // Shown while the connection opens, before a size is known, so the dialog is an
                // indeterminate spinner and not a bar.
                case MESSAGE_CONNECTING_STARTED: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        String url = (String) msg.obj;
                        // truncate the url
                        if (url.length() > 16) {
                            // URLs longer than 16 characters are cut to their first 15 plus "...",
                            // so a 40-character URL is shown as 18 characters; a URL of exactly 16
                            // is kept whole.
                            String tUrl = url.substring(0, 15);
                            tUrl += "...";
                            url = tUrl;
                        }
                        String pdTitle = thisActivity.getString(R.string.progress_dialog_title_connecting);
                        String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_connecting);
                        pdMsg += " " + url;
                        dismissCurrentProgressDialog();
                        progressDialog = new ProgressDialog(thisActivity);
                        progressDialog.setTitle(pdTitle);
                        progressDialog.setMessage(pdMsg);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIndeterminate(true);
                        Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
                        progressDialog.setCancelMessage(newMsg);
                        progressDialog.show();
                    }
                }
                break;
                // Progress that arrives after the dialog was dismissed finds progressDialog null
                // and is dropped.
                case MESSAGE_UPDATE_PROGRESS_BAR: { // arg1 = currentValue
                    if (progressDialog != null) {
                        int currentProgress = msg.arg1;
                        progressDialog.setProgress(currentProgress);
                    }
                }
                break;
                // Error, completion and file-exists messages all close the dialog and toast
                // msg.obj; downloadPressed is cleared only when obj is a String.
                case MESSAGE_ENCOUNTERED_ERROR: {
                    dismissCurrentProgressDialog();
                    if (msg.obj != null && msg.obj instanceof String) {
                        String errorMessage = (String) msg.obj;
                        Player.this.displayMessage(errorMessage);
                        downloadPressed = false;
                    }
                }
                break;
                case MESSAGE_DOWNLOAD_COMPLETE: {
                    dismissCurrentProgressDialog();
                    if (msg.obj != null && msg.obj instanceof String) {
                        String errorMessage = (String) msg.obj;
                        Player.this.displayMessage(errorMessage);
                        downloadPressed = false;
                    }
                }
                break;
                // Interrupting only signals downloaderThread; how the download stops is up to that
                // thread.
                case MESSAGE_DOWNLOAD_CANCELED: {
                    if (downloaderThread != null) {
                        downloaderThread.interrupt();
                    }
                    Player.this.displayMessage(Player.this.getString(R.string.user_message_download_canceled));
                    downloadPressed = false;
                }
                break;
                // Closes the dialog and toasts msg.obj when the requested file is already present.
                case Message_File_Exists: {
                    dismissCurrentProgressDialog();
                    if (msg.obj != null && msg.obj instanceof String) {
                        String errorMessage = (String) msg.obj;
                        Player.this.displayMessage(errorMessage);
                        downloadPressed = false;
                    }
                }
                break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// thisActivity serves as the Context for the dialogs and the DownloaderThread built from
		// inner classes.
		thisActivity = this;
        downloaderThread = null;
        setContentView(R.layout.content_show_player);
		songTitleSpinner = (Spinner) findViewById(R.id.songTitleSpinner);
        // Must run before getAlbumImage, which reads AlbumSelected; with no saved value the first
        // album, 1, is shown.
        this.RestoreAlbumSelected();
        AlbumCover = (ImageView) findViewById(R.id.iv_album_cover);
        getAlbumImage(AlbumSelected);
		// This first player only holds the field until a track starts, when doInBackground
		// releases it and swaps in AudioPlay's player.
		mp_PlayAudio = new MediaPlayer();
		pd = new ProgressDialog(this);

		Play = (ImageButton) findViewById(R.id.btn_Play);
		Play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// TrackNames is filled by getTrackName, so Play works only after a spinner
					// selection; any exception here is caught and printed.
					playTracks(TrackNames[spinnerPosition]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		Next = (ImageButton) findViewById(R.id.btn_Next);
		Next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// At album 10, Next moves to 11; at 11 it shows a toast and stays. Clearing
					// AudioPlaying makes the next play request start a track and not pause.
					if((AlbumSelected + 1) <= 11)
					{
						AlbumSelected++;
						getAlbumImage(AlbumSelected);
						AudioPlaying = false;
					}
					else
					{
						Toast.makeText(Player.this, "لا يوجد قصص أخرى", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		Previous = (ImageButton) findViewById(R.id.btn_Previous);
		Previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Mirror of Next: at album 2 it moves to 1, and at 1 it shows a toast and
					// stays.
					if((AlbumSelected - 1) >= 1)
					{
						AlbumSelected--;
						getAlbumImage(AlbumSelected);
						AudioPlaying = false;
					}
					else
					{
						Toast.makeText(Player.this, "لا يوجد قصص أخرى", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		Save = (ImageButton) findViewById(R.id.btn_save);
		Save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts a download of the file name that Play would use for the current spinner
				// position.
				Download(TrackNames[spinnerPosition]);
			}
		});

		Trash = (ImageButton) findViewById(R.id.btn_trash);
		Trash.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Deletes only the copy under the LOP folder of external storage, the same
					// path CheckFileExist checks.
					DeleteTrack(TrackNames[spinnerPosition]);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		});

		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		utils = new Utilities();

        // The activity is the listener, so a drag is handled by onStartTrackingTouch and
        // onStopTrackingTouch.
        songProgressBar.setOnSeekBarChangeListener(this);

    }

	/**
	 * Pauses any playback and clears AudioPlaying first so that playTracks takes its start branch
	 * and plays the new selection.
	 */
	private void getTrackName(int AlbumSelected, int Position)
	{
		AudioPlay.PauseAudio();
		this.AudioPlaying = false;
		spinnerPosition = Position;

		// Each case must list file names in the same order and count as the titles built for that
		// album in getAlbumImage, because the spinner position indexes both arrays.
		switch (AlbumSelected)
		{
			case 1:
			{
				//david
				TrackNames = new String[2];
				TrackNames[0] = "LifeofDavid01.mp3";
				TrackNames[1] = "LifeofDavid02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 2:
			{
				//danial
				TrackNames = new String[2];
				TrackNames[0] = "LifeofDaniel01.mp3";
				TrackNames[1] = "LifeofDaniel02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 3:
			{
				//abraham
				TrackNames = new String[2];
				TrackNames[0] = "LifeofAbrahim01.mp3";
				TrackNames[1] = "LifeofAbrahim02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 4:
			{
				//joseph
				TrackNames = new String[6];
				TrackNames[0] = "LifeofJosephArabic01.mp3";
				TrackNames[1] = "LifeofJosephArabic02.mp3";
				TrackNames[2] = "LifeofJosephpoems01.mp3";
				TrackNames[3] = "LifeofJosephpoems02.mp3";
				TrackNames[4] = "lifeofJosephSudan01.mp3";
				TrackNames[5] = "lifeofJosephSudan02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 5:
			{
				//job
				TrackNames = new String[2];
				TrackNames[0] = "LifeofJob01.mp3";
				TrackNames[1] = "LifeofJob02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 6:
			{
				//elijah
				TrackNames = new String[2];
				TrackNames[0] = "LifeofElijah01.mp3";
				TrackNames[1] = "LifeofElijah02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 7:
			{
				//Samuel
				TrackNames = new String[2];
				TrackNames[0] = "LifeofSamuel01.mp3";
				TrackNames[1] = "LifeofSamuel02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 8:
			{
				//Ruth
				TrackNames = new String[1];
				TrackNames[0] = "LifeofRuth.mp3";
				// Single-track albums always play index 0, whatever position was passed.
				playTracks(TrackNames[0]);
				break;
			}
			case 9:
			{
				//Moses
				TrackNames = new String[4];
				TrackNames[0] = "LifeofMosesArabic01.mp3";
				TrackNames[1] = "LifeofMosesArabic02.mp3";
				TrackNames[2] = "LifeofMosesSudan01.mp3";
				TrackNames[3] = "LifeofMosesSudan02.mp3";
				playTracks(TrackNames[Position]);
				break;
			}
			case 10:
			{
				//Solomon
				TrackNames = new String[1];
				TrackNames[0] = "LifeofSolomon.mp3";
				playTracks(TrackNames[0]);
				break;
			}
			case 11:
			{
				//Jonah
				TrackNames = new String[1];
				TrackNames[0] = "LifeofJonah.mp3";
				playTracks(TrackNames[0]);
				break;
			}
		}
	}

	/**
	 * Called for every selection and every press of Play; whether it starts or pauses depends on
	 * AudioPlaying at the time of the call.
	 */
	public void playTracks(String trackPath)
	{
		// Also sets playingLocally, which the next check and onPreExecute read.
		TrackPath = CheckFileExist(trackPath);
        
		// A local file plays without a network; a remote track with no connection shows a toast
		// and nothing else happens.
		if(!CheckInternetConnection() && !playingLocally)
		{
			Toast.makeText(getBaseContext(), "عفواً, لا يمكن تحميل ملف الصوت بدون انترنت يرجى التأكد من الاتصال بالشبكة", Toast.LENGTH_LONG).show();
		}
		else
		{
			// onPreExecute and onPostExecute run on the UI thread and update the views, while
			// doInBackground does the player calls off it.
			AsyncTask<Void, Void, Void> playAudioTask = new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected void onPreExecute()
				{
					// The timer stops before the audio is paused or its player replaced, and
					// updateProgressBar starts it again once a track plays.
					mHandler.removeCallbacks(mUpdateTimeTask);
					// Start branch: request audio focus, show the loading dialog only when
					// streaming, switch the icon to pause and reset the bar to 0 of 100.
					if(!AudioPlaying)
					{
						AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						int audioFocus = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
						// A refused audio focus request only shows a toast; playback still goes
						// ahead.
						if (audioFocus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
							Toast.makeText(getBaseContext(), "Audio Focus Failed", Toast.LENGTH_SHORT).show();
						}

						if (!playingLocally) {
							pd = new ProgressDialog(Player.this);
							pd.setTitle("جاري تحميل ملف الصوت....");
							pd.setMessage("يرجى الإنتظار...");
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();
						}

						Play.setImageResource(R.drawable.btn_pause);
						songProgressBar.setProgress(0);
						// The maximum of 100 is the scale on which mUpdateTimeTask sets progress
						// and onStopTrackingTouch reads it back.
						songProgressBar.setMax(100);
					}
					else
                    {
                        Play.setImageResource(R.drawable.btn_play);
                    }
				}

				protected Void doInBackground(Void... params)
				{
                    try
					{
						// AudioPlaying was read in onPreExecute to choose the icon and is read
						// again here, so the two match only if nothing changes it in between.
						if(!AudioPlaying)
						{
							try
							{
								AudioPlay.stopAudio();
								AudioPlay.playAudio(thisActivity, TrackPath);
								// Release the player kept so far and keep the one from AudioPlay, so
								// the seek bar and timer labels read the same player that is
								// actually playing.
								mp_PlayAudio.release();
								mp_PlayAudio = AudioPlay.mp_PlayAudio;
								// updateProgressBar posts to mHandler, which was created on the
								// main thread, so the polling runs on the UI thread even though
								// this call is on the background thread.
								updateProgressBar();
								AudioPlaying = true;
							}
							catch (IllegalArgumentException e)
							{
								e.printStackTrace();
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
							}


						}
						else
						{
							// Pause branch: the icon was already set back to play in onPreExecute.
							AudioPlay.PauseAudio();
							AudioPlaying = false;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result)
				{
					// The dialog is dismissed whether the task started, paused or hit an
					// exception.
					if(pd != null)
						pd.dismiss();
				}
			};

			playAudioTask.execute((Void[]) null);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{

	}

	/**
	 * Returns either the local path or the remote URL for the file name and records which one in
	 * playingLocally. For example, LifeofRuth.mp3 maps to LOP/LifeofRuth.mp3 under external
	 * storage if that file exists, and otherwise to the remote base URL followed by the name.
	 */
	private String CheckFileExist(String TrackPathLocally)
	{
		try
		{
			File outFile;
			outFile = new File(Environment.getExternalStorageDirectory() + "/LOP/" + TrackPathLocally);
			if(!outFile.exists())
			{
				//لم يتم العثور على الملف
				TrackPath = "http://media-server.example/Life_of_the_Prophets/" + TrackPathLocally;
				playingLocally = false;
			}
			else
			{
				//موجود
				TrackPath =  Environment.getExternalStorageDirectory() + "/LOP/" + TrackPathLocally;
				playingLocally = true;
			}

		}
		catch (Exception e)
		{
		}

		// If the check throws, TrackPath and playingLocally keep their previous values.
		return this.TrackPath;
	}

	/**
	 * Sets the cover and the spinner titles for an album and rebinds the spinner, which leads
	 * through onItemSelected to getTrackName.
	 */
	private void getAlbumImage(int AlbumSelected)
	{
		// Values outside 1 to 11 match no case, leaving the cover and spinnerTracksName as they
		// were.
		switch (AlbumSelected)
		{
			case 1:
			{
				//david
				AlbumCover.setImageResource(R.drawable.img_david);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "حياة داود النبي والملك جزء1";
				spinnerTracksName[1] = "حياة داود النبي والملك جزء2";
				break;
			}
			case 2:
			{
				//danial
				AlbumCover.setImageResource(R.drawable.img_danil);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "قصة حياة النبي دانيال جزء1";
				spinnerTracksName[1] = "قصة حياة النبي دانيال جزء2";
				break;
			}
			case 3:
			{
				//abraham
				AlbumCover.setImageResource(R.drawable.img_abraham);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "النبي إبراهيم خليل الله جزء1";
				spinnerTracksName[1] = "النبي إبراهيم خليل الله جزء2";
				break;
			}
			case 4:
			{
				//joseph
				AlbumCover.setImageResource(R.drawable.img_joseph_arabic);
				spinnerTracksName = new String[6];
				spinnerTracksName[0] = "حياة يوسف بالعامية جزء1";
				spinnerTracksName[1] = "حياة يوسف بالعامية جزء2";
				spinnerTracksName[2] = "أشعار يوسف جزء1";
				spinnerTracksName[3] = "أشعار يوسف جزء2";
				spinnerTracksName[4] = "حياة يوسف بالسودانية جزء1";
				spinnerTracksName[5] = "حياة يوسف بالسودانية جزء2";
				break;
			}
			case 5:
			{
				//job
				AlbumCover.setImageResource(R.drawable.img_job);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "قصة حياة أيوب جزء1";
				spinnerTracksName[1] = "قصة حياة أيوب جزء2";
				break;
			}
			case 6:
			{
				//elijah
				AlbumCover.setImageResource(R.drawable.img_elijah);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "حياة إيليا النبي جزء1";
				spinnerTracksName[1] = "حياة إيليا النبي جزء2";
				break;
			}
			case 7:
			{
				//Samuel
				AlbumCover.setImageResource(R.drawable.img_samuel);
				spinnerTracksName = new String[2];
				spinnerTracksName[0] = "حياة صمويئيل النبي جزء1";
				spinnerTracksName[1] = "حياة صمويئيل النبي جزء2";
				break;
			}
			case 8:
			{
				//Ruth
				AlbumCover.setImageResource(R.drawable.img_ruth);
				spinnerTracksName = new String[1];
				spinnerTracksName[0] = "حياة راعوث الموآبية";
				break;
			}
			case 9:
			{
				//Moses
				AlbumCover.setImageResource(R.drawable.img_moses_arabic);
				spinnerTracksName = new String[4];
				spinnerTracksName[0] = "حياة النبي موسى جزء1";
				spinnerTracksName[1] = "حياة النبي موسى جزء2";
				spinnerTracksName[2] = "حياة النبي موسى بالسودانية جزء1";
				spinnerTracksName[3] = "حياة النبي موسى بالسودانية جزء2";
				break;
			}
			case 10:
			{
				//Solomon
				AlbumCover.setImageResource(R.drawable.img_solomon);
				spinnerTracksName = new String[1];
				spinnerTracksName[0] = "حياة سليمان الحكيم";
				break;
			}
			case 11:
			{
				//Jonah
				AlbumCover.setImageResource(R.drawable.img_younan);
				spinnerTracksName = new String[1];
				spinnerTracksName[0] = "حياة النبي يونان";
				break;
			}
		}
		// A new adapter is built on each album change, so the spinner shows exactly the current
		// album's titles.
		TracksAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerTracksName);
		songTitleSpinner.setAdapter(TracksAdapter);
		songTitleSpinner.setOnItemSelectedListener(this);

	}

	/**
	 * Returns false when there is no active network or when the lookup throws; a network that is
	 * still connecting counts as connected.
	 */
	private Boolean CheckInternetConnection()
	{
		Boolean netConnected;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting())
			{
				netConnected = true;
			}
			else
			{
				netConnected = false;
			}
		}
		catch (Exception e)
		{
			netConnected = false;
		}
		return netConnected;
	}

	private void initMediaPlayer()
	{
		try
		{
			mp_PlayAudio = new MediaPlayer();
			mp_PlayAudio.setOnPreparedListener(this);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onCompletion(MediaPlayer playAudio)
	{
	}


	/**
	 * The first update runs 100 ms after this call, and mUpdateTimeTask then reposts itself.
	 */
	public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * The callbacks are removed before a track is started or paused, at the start of a seek drag,
     * and in onDestroy, so only one chain of updates runs at a time.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Stops once AudioPlay pauses, stops or finishes the track and may release its player.
            if (!AudioPlay.isplayingAudio) return;
            // Both values are in milliseconds; utils turns them into timer text for the labels.
            long totalDuration = mp_PlayAudio.getDuration();
            long currentDuration = mp_PlayAudio.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText(""+utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            // The position is computed by utils from the current and total durations and set on
            // the 0 to 100 bar sized in playTracks.
            songProgressBar.setProgress(progress);

            // Running this task again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updates during a drag so the timer does not move the thumb under the user's
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp_PlayAudio.getDuration();
        // Maps the bar position back to milliseconds of the current track before seeking, then
        // polling resumes.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp_PlayAudio.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id)
	{
		// Every spinner selection leads to playback through getTrackName with the current album.
		getTrackName(AlbumSelected, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	/**
	 * Shows a toast on success and when no file exists; a failed delete of an existing file shows
	 * nothing.
	 */
	private void DeleteTrack(String inputFile) throws FileNotFoundException
	{
		File fdelete = new File(Environment.getExternalStorageDirectory() + "/LOP/" + inputFile);
		if(fdelete.exists())
		{
			if(fdelete.delete())
			{
				Toast.makeText(getBaseContext(), "تم مسح ملف الصوت بنجاح", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(getBaseContext(), "ملف الصوت غير موجود", Toast.LENGTH_SHORT).show();
		}
	}

	private void Download(String trackName) {
		try {
			// Each press starts a new thread and keeps only the latest reference, which is the one
			// a cancel message interrupts; any exception while starting it is discarded.
			downloaderThread = new DownloaderThread(thisActivity, trackName);
			downloaderThread.start();
		}
		catch (Exception e)
		{

		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops the repeating update so it no longer touches the player and views once the
		// activity is gone.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onDestroy();
	}

	private void RestoreAlbumSelected()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the album number from the default shared preferences under the key AlbumSelected,
		// not from PREFS_NAME.
		AlbumSelected = settings.getInt("AlbumSelected", 1);
	}

}
