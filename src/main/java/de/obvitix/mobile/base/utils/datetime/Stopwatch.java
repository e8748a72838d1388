/*
 * Adds up elapsed System.nanoTime intervals over repeated Start and Stop calls and counts them,
 * reporting totals and averages in milliseconds. Stop leaves startTime set, so a second Stop adds
 * the time since the same Start again. Stopwatches compare by total duration.
 */
package de.obvitix.mobile.base.utils.datetime;

import de.obvitix.mobile.base.utils.round.RoundHelper;

/**
 * Used for analytics and debugging purpose
 */
public class Stopwatch implements Comparable<Stopwatch>
{
	private long duration = 0;
	private int cnt = 0;
	private Long startTime = null;

    public void Start() {
        startTime = System.nanoTime();
    }

    public void Stop() {
	    // A Stop before any Start adds nothing and is not counted.
	    if (startTime == null) return;
        cnt++;
        duration += ((System.nanoTime()-startTime));
    }

    public void Reset() {
	    duration = 0;
	    cnt = 0;
    }


    public double getAverageElapsedMilliseconds() {
	    return (cnt > 0)
			    ? RoundHelper.round(duration / 1000.0 / 1000.0 / cnt, 2)
			    : 0;
    }

	public double getElapsedMilliseconds() {
		return RoundHelper.round(duration / (double)1000 / 1000, 5);
	}

	public long getCount() {
		return cnt;
	}


	@Override
	public int compareTo(Stopwatch other) {
		return (duration > other.duration)
				? 1
				: (duration == other.duration)
				? 0
				: -1;
	}
}
