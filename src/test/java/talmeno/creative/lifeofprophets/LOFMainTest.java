/*
 * Tests LOFMain as the launcher screen. The first test resolves the launch intent, builds the
 * activity from it and checks each of the eleven cover images for visibility and drawable. The
 * second test taps one cover through PhoneTest.openPlayerFrom and checks the stored album number
 * and the album the Player shows.
 */
package talmeno.creative.lifeofprophets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LOFMainTest extends PhoneTest {

	@Test
	public void launcherOpensTheChooserWithElevenAlbums()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("talmeno.creative.lifeofprophets");
		// The launch intent must name LOFMain, or the app opens somewhere else.
		assertEquals(LOFMain.class.getName(), launch.getComponent().getClassName());

		LOFMain main = Robolectric.buildActivity(LOFMain.class, launch).setup().get();

		int[][] covers = {
				{R.id.iv_david, R.drawable.img_david}, {R.id.iv_daneil, R.drawable.img_danil},
				{R.id.iv_ibrahim, R.drawable.img_abraham}, {R.id.iv_youssef, R.drawable.img_joseph_arabic},
				{R.id.iv_ayoub, R.drawable.img_job}, {R.id.iv_eliah, R.drawable.img_elijah},
				{R.id.iv_samuel, R.drawable.img_samuel}, {R.id.iv_ruth, R.drawable.img_ruth},
				{R.id.iv_moses, R.drawable.img_moses_arabic}, {R.id.iv_soliman, R.drawable.img_solomon},
				{R.id.iv_younan, R.drawable.img_younan}};
		for (int[] cover : covers)
		{
			ImageView image = main.findViewById(cover[0]);
			assertTrue(image.isShown());
			// Each cover is matched by the drawable resource it was created from.
			assertEquals(cover[1], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingAnAlbumStoresItsNumberAndOpensThePlayer()
	{
		Player player = openPlayerFrom(R.id.iv_moses);

		// The default 0 differs from 9, so the check also fails if the key was never stored.
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(player).getInt("AlbumSelected", 0));
		PlayerTest.assertShowsAlbum(player, R.drawable.img_moses_arabic, "حياة النبي موسى جزء1", 4);
	}
}
