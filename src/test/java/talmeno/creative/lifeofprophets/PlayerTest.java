/*
 * Tests the Player activity under Robolectric, where every track is 3725000 ms long. It covers
 * album choice, local against streamed source, play and pause, next and previous, the seek bar and
 * the trash button. The helpers read AudioPlay's static mp_PlayAudio and isplayingAudio, which all
 * open Players share, so the assertions see whichever track started last. Time moves only through
 * advance and idle, which run the main looper's due tasks, including the labels' 100 ms timer.
 */
package talmeno.creative.lifeofprophets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

public class PlayerTest extends PhoneTest {

	static final String STREAM = "http://media-server.example/Life_of_the_Prophets/";

	static File localCopy(String track)
	{
		// DownloadTest saves to this same path, so a saved copy and a played copy are the same
		// file.
		return new File(Environment.getExternalStorageDirectory(), "LOP/" + track);
	}

	static File saveLocalCopy(String track) throws Exception
	{
		File file = localCopy(track);
		file.getParentFile().mkdirs();
		// createNewFile fails if the file is already there, so a leftover copy breaks the test
		// here. An empty file is enough, since the phone's player doesn't decode it.
		assertTrue(file.createNewFile());
		return file;
	}

	static ShadowMediaPlayer playing()
	{
		assertTrue(AudioPlay.isplayingAudio);
		return shadowOf(AudioPlay.mp_PlayAudio);
	}

	static void assertPlays(String source)
	{
		// toDataSource turns a path or URL string into the key the shadow player keeps, so local
		// paths and stream URLs compare alike.
		assertEquals(DataSource.toDataSource(source), playing().getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
	}

	static void assertShowsAlbum(Player player, int cover, String firstTitle, int titles)
	{
		ImageView albumCover = player.findViewById(R.id.iv_album_cover);
		assertEquals(cover, shadowOf(albumCover.getDrawable()).getCreatedFromResId());
		Spinner spinner = player.findViewById(R.id.songTitleSpinner);
		assertEquals(titles, spinner.getCount());
		assertEquals(firstTitle, spinner.getItemAtPosition(0));
	}

	static void advance(long millis)
	{
		// idleFor moves the looper's clock forward and runs each task as it falls due, so the
		// label timer fires once for every 100 ms of the span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int buttonImage(Player player)
	{
		ImageButton play = player.findViewById(R.id.btn_Play);
		return shadowOf(play.getDrawable()).getCreatedFromResId();
	}

	static void pressPlay(Player player)
	{
		player.findViewById(R.id.btn_Play).performClick();
		idle();
	}

	/** The labels' timer runs every 100 ms; nothing else on the main thread is due that soon. */
	static void assertLabelTimerStopped()
	{
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// Zero means nothing is queued. Otherwise the next task must be more than 100 ms away, or
		// the label timer may still be scheduled.
		assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 100);
	}

	@Test
	public void showsTheStoredAlbumAndPlaysTheChosenTitle()
	{
		Player player = openPlayerFrom(R.id.iv_youssef);
		assertShowsAlbum(player, R.drawable.img_joseph_arabic, "حياة يوسف بالعامية جزء1", 6);
		assertPlays(STREAM + "LifeofJosephArabic01.mp3");

		Spinner spinner = player.findViewById(R.id.songTitleSpinner);
		spinner.setSelection(4);
		idle();
		// Title 4 of this album comes from a different file series than the first title.
		assertPlays(STREAM + "lifeofJosephSudan01.mp3");
		MediaPlayer sudan = AudioPlay.mp_PlayAudio;

		// With no stored album, the next Player falls back to the first album.
		PreferenceManager.getDefaultSharedPreferences(player).edit().clear().commit();
		assertShowsAlbum(openPlayer(), R.drawable.img_david, "حياة داود النبي والملك جزء1", 2);
		assertPlays(STREAM + "LifeofDavid01.mp3");
		// Opening a new track ends the old player, so it doesn't keep playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sudan).getState());
	}

	@Test
	public void playsTheLocalCopyOrStreamsWithAWaitingDialogAndTheLabelsFollow() throws Exception
	{
		File copy = saveLocalCopy("LifeofDavid01.mp3");
		openPlayer();
		assertPlays(copy.getPath());

		copy.delete();
		Player player = openPlayer();
		assertPlays(STREAM + "LifeofDavid01.mp3");
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("يرجى الإنتظار...", shadowOf(waiting).getMessage());
		// By the time openPlayer returns, the stream is already prepared and the waiting dialog is
		// closed.
		assertFalse(waiting.isShowing());

		// At 120500 ms the current label reads 2:00, since the 500 ms are dropped. The total
		// 3725000 ms splits into 1 h, 125000 ms for 2 min and 5000 ms for 5 s, giving 1:02:05. The
		// bar shows 120500 × 100 / 3725000 = 3.2, cut to 3.
		advance(120500);
		TextView current = player.findViewById(R.id.songCurrentDurationLabel);
		TextView total = player.findViewById(R.id.songTotalDurationLabel);
		SeekBar bar = player.findViewById(R.id.songProgressBar);
		assertEquals("1:02:05", total.getText().toString());
		assertEquals("2:00", current.getText().toString());
		assertEquals(3, bar.getProgress());
	}

	@Test
	public void playsNothingFromAStreamThatCantBeOpenedOrWithoutNetworkOrLocalCopy()
	{
		// The phone can't open the stream: nothing plays, and Play leaves the unopened player alone.
		ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "LifeofDavid01.mp3"), new IOException());
		Player player = openPlayer();
		assertFalse(AudioPlay.isplayingAudio);
		ShadowMediaPlayer.State unopened = shadowOf(AudioPlay.mp_PlayAudio).getState();
		pressPlay(player);
		// An unchanged state shows that Play neither started nor reset the unopened player.
		assertEquals(unopened, shadowOf(AudioPlay.mp_PlayAudio).getState());

		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network means no connection, and there is no local copy, so the Player
		// only shows a toast.
		shadowOf(network).setActiveNetworkInfo(null);

		openPlayer();

		assertEquals("عفواً, لا يمكن تحميل ملف الصوت بدون انترنت يرجى التأكد من الاتصال بالشبكة",
				ShadowToast.getTextOfLatestToast());
		assertFalse(AudioPlay.isplayingAudio);
	}

	@Test
	public void playButtonPausesThenResumesWhereItPausedAndAfterTheEndStartsOver()
	{
		ActivityController<Player> screen = Robolectric.buildActivity(Player.class, new Intent(RuntimeEnvironment.getApplication(), Player.class)).setup();
		Player player = screen.get();
		idle();
		// Plays 5 s so that the pause lands at a known minimum position.
		advance(5000);

		pressPlay(player);
		assertFalse(AudioPlay.isplayingAudio);
		int paused = AudioPlay.mp_PlayAudio.getCurrentPosition();
		assertTrue(paused >= 5000);
		assertEquals(R.drawable.btn_play, buttonImage(player));
		assertLabelTimerStopped();

		advance(3000);
		long resumed = SystemClock.uptimeMillis();
		pressPlay(player);
		assertPlays(STREAM + "LifeofDavid01.mp3");
		// The frames drawn since the press played on from the paused position.
		int position = AudioPlay.mp_PlayAudio.getCurrentPosition();
		// Resuming from 0 would put the position below paused, so this range proves playback went
		// on from the pause.
		assertTrue(position >= paused && position <= paused + SystemClock.uptimeMillis() - resumed);
		assertEquals(R.drawable.btn_pause, buttonImage(player));

		// Played to its end, the track starts over at the next play (the first press only turns
		// the button back), not at the old pause.
		advance(TRACK_LENGTH);
		assertFalse(AudioPlay.isplayingAudio);
		pressPlay(player);
		pressPlay(player);
		assertPlays(STREAM + "LifeofDavid01.mp3");
		// paused is at least 5000 ms, so a smaller position means the track started over.
		assertTrue(AudioPlay.mp_PlayAudio.getCurrentPosition() < paused);

		// Leaving the Player stops its timer, though the track plays on.
		screen.pause().stop().destroy();
		idle();
		assertLabelTimerStopped();
	}

	@Test
	public void nextAndPreviousTurnTheAlbumsAndStopAtEitherEnd()
	{
		Player player = openPlayerFrom(R.id.iv_soliman);
		// Solomon's album is followed by Jonah's, the last of the eleven, so the next press must
		// not move.
		player.findViewById(R.id.btn_Next).performClick();
		idle();
		assertShowsAlbum(player, R.drawable.img_younan, "حياة النبي يونان", 1);
		assertPlays(STREAM + "LifeofJonah.mp3");

		player.findViewById(R.id.btn_Next).performClick();
		idle();
		assertEquals("لا يوجد قصص أخرى", ShadowToast.getTextOfLatestToast());
		assertShowsAlbum(player, R.drawable.img_younan, "حياة النبي يونان", 1);

		player.findViewById(R.id.btn_Previous).performClick();
		idle();
		assertShowsAlbum(player, R.drawable.img_solomon, "حياة سليمان الحكيم", 1);
		assertPlays(STREAM + "LifeofSolomon.mp3");

		player = openPlayerFrom(R.id.iv_david);
		// David's album comes first, so Previous stays on it.
		player.findViewById(R.id.btn_Previous).performClick();
		idle();
		assertEquals("لا يوجد قصص أخرى", ShadowToast.getTextOfLatestToast());
		assertShowsAlbum(player, R.drawable.img_david, "حياة داود النبي والملك جزء1", 2);
	}

	@Test
	public void lettingGoOfTheBarSeeksToThatShareOfTheTrack()
	{
		Player player = openPlayer();
		SeekBar bar = player.findViewById(R.id.songProgressBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();

		// The Player seeks only when the touch ends, so the drag runs start, setProgress and stop
		// in that order.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(50);
		drag.onStopTrackingTouch(bar);
		idle();

		// 50% of 3725000 ms is 3725000 × 50 / 100 = 1862500 ms.
		assertEquals(TRACK_LENGTH / 2, AudioPlay.mp_PlayAudio.getCurrentPosition());
		advance(100);
		TextView current = player.findViewById(R.id.songCurrentDurationLabel);
		// 100 ms later the position is 1862600 ms: 31 min, with 2600 ms left for 2 s, so the label
		// reads 31:02. The bar shows 1862600 × 100 / 3725000 = 50.0, cut to 50.
		assertEquals("31:02", current.getText().toString());
		assertEquals(50, bar.getProgress());
	}

	@Test
	public void trashDeletesTheLocalCopyOrSaysThereIsNone() throws Exception
	{
		File copy = saveLocalCopy("LifeofDavid01.mp3");
		Player player = openPlayer();

		player.findViewById(R.id.btn_trash).performClick();
		assertFalse(copy.exists());
		assertEquals("تم مسح ملف الصوت بنجاح", ShadowToast.getTextOfLatestToast());

		// The copy is gone now, so the second press finds nothing to delete.
		player.findViewById(R.id.btn_trash).performClick();
		assertEquals("ملف الصوت غير موجود", ShadowToast.getTextOfLatestToast());
	}
}
