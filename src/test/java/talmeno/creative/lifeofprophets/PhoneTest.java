package talmeno.creative.lifeofprophets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Robolectric is the phone. Its MediaPlayer has no decoder, so each track's length is given here,
 * as a phone would read it from the file or stream.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

	static final int TRACK_LENGTH = 3725000;

	@Before
	public void givePhone()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_LENGTH, 0));
		// AsyncTask's background work runs in the test's thread, so each play is done when execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// AudioPlay's state is static and outlives each test's activities.
		AudioPlay.stopAudio();
	}

	/** Taps an album's image in LOFMain and opens the Player from the intent that it sends. */
	static Player openPlayerFrom(int albumImage)
	{
		LOFMain main = Robolectric.buildActivity(LOFMain.class).setup().get();
		main.findViewById(albumImage).performClick();
		return openPlayer(shadowOf(main).getNextStartedActivity());
	}

	static Player openPlayer(Intent intent)
	{
		Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
		idle();
		return player;
	}

	static Player openPlayer()
	{
		return openPlayer(new Intent(RuntimeEnvironment.getApplication(), Player.class));
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
