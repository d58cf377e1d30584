package talmeno.creative.lifeofprophets;

/**
 * Turns the Player's times into label text and seek bar percents, and back.
 */
public class Utilities {

	/**
	 * Label text of a time in milliseconds: m:ss, or h:mm:ss from an hour on.
	 */
	public String milliSecondsToTimer(long milliseconds)
	{
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		if(hours > 0)
		{
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Percent (0..100) of the track played.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration)
	{
		return (int) (currentDuration * 100.0 / totalDuration);
	}

	/**
	 * Milliseconds into a track of totalDuration at the given percent of it.
	 */
	public int progressToTimer(int progress, int totalDuration)
	{
		return (int) ((long) totalDuration * progress / 100);
	}
}
