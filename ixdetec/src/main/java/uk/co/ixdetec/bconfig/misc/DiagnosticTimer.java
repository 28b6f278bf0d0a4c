package uk.co.ixdetec.bconfig.misc;

import uk.co.ixdetec.bconfig.data.Duration;

/**
 * A simple timer for diagnostic use, guaranteed to be monotonic. To be created at the start, call {@link #duration()} at the end.
 */
public class DiagnosticTimer {
	/**
	 * One millisecond, in microseconds.
	 */
	private static final long oneMilliS = 1000L;
	/**
	 * One second, in microseconds.
	 */
	private static final long oneS = 1000000L;
	/**
	 * One hundred milliseconds, in microseconds.
	 */
	private static final long oneHundredMillis = 100 * oneMilliS;
	/**
	 * One hundred seconds, in microseconds.
	 */
	private static final long oneHundredSeconds = 100 * oneS;
	/**
	 * 100 minutes, in microseconds.
	 */
	private static final long oneHundredMinutes = 60 * oneHundredSeconds;
	/**
	 * 100 hours, in microseconds.
	 */
	private static final long oneHundredHours = 60 * oneHundredMinutes;
	
	/**
	 * The start time, to be set in the constructor.
	 */
	public final long start;
	
	/**
	 * Creates a new diagnostics timer.
	 */
	public DiagnosticTimer() {
		// The start point is read once here; every later reading is measured against it.
		start = now();
	}

	/**
	 * Returns the current time in microseconds.
	 */
	private long now() {
		// System.nanoTime only has meaning as a difference between two readings, which is all this
		// class uses it for. Integer division truncates to whole microseconds.
		return System.nanoTime() / 1000L;
	}

	/**
	 * Returns the current duration.
	 * 
	 * @return the current duration, rounded to the most appropriate unit.
	 */
	public Duration duration() {
		// The checks run from the largest unit down, and the first match wins, so the chosen unit
		// always holds more than 100 of itself. For example, 150 s is 150,000,000 us, which passes
		// the 100 s test and gives Duration.seconds(150). Each division truncates.
		long us = now() - start;
		if (us > oneHundredHours) return Duration.hours(us / (3600 * oneS));
		if (us > oneHundredMinutes) return Duration.minutes(us / (60 * oneS));
		if (us > oneHundredSeconds) return Duration.seconds(us / oneS);
		if (us > oneHundredMillis) return Duration.milliseconds(us / oneMilliS);
		return Duration.microseconds(us);
	}
	
	/**
	 * Returns the number of microseconds since this timer was created.
	 * 
	 * @return the number of microseconds
	 */
	public Duration ms() {
		// Unlike duration(), this is never rescaled; the result is always in microseconds.
		return Duration.microseconds(now() - start);
	}

	@Override
	public String toString() {
		return duration().toString();
	}

}
