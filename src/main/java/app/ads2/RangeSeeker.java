/*
 * Serves two roles chosen by constructor. The no-argument form hands out a shared looper thread,
 * starting it on first use and counting users under a lock. The other form runs a narrowing seek:
 * resetTo builds the search state for a time, then seek shrinks a floor and ceiling byte range
 * with timestamp searches until it fits the threshold, asking the caller to reposition the input
 * whenever a probe lies behind it or too far ahead.
 */
package app.ads2;

import android.os.HandlerThread;
import android.os.Looper;

import ads.runtime.LooperHandler;
import ads.runtime.MediaInput;
import ads.runtime.SearchResult;
import ads.runtime.SearchState;
import ads.runtime.SeekParams;
import ads.runtime.SeekPosition;
import ads.runtime.TimeConverter;
import ads.runtime.TimestampSearcher;

public class RangeSeeker {

	// Looper mode: thread, handler, start count and lock; seek mode: params, searcher, threshold and state.
	public Object threadOrParams;
	public Object handlerOrSearcher;
	/**
	 * In looper mode this counts acquireLooper calls; in seek mode it is the range width at or
	 * below which the search stops.
	 */
	public int count;
	public Object lockOrState;

	/**
	 * Requires a prior resetTo, since the state is checked non-null. Returns 0 when the input
	 * already sits at the chosen position, or 1 after writing the position the caller must seek to
	 * into seekPosition.
	 */
	public final int seek(MediaInput input, SeekPosition seekPosition) {
		while (true) {
			SearchState state = (SearchState) this.lockOrState;
			app.ads.StateChecks.checkNotNull(state);
			long floorPosition = state.floorPosition;
			long ceilingPosition = state.ceilingPosition;
			long nextPosition = state.nextPosition;
			// The search stops once the range is narrow enough: with floor 1000, ceiling 5000 and
			// threshold 4000, the gap of 4000 ends it at the floor.
			if (ceilingPosition - floorPosition <= count) {
				release();
				return checkPosition(input, floorPosition, seekPosition);
			} else if (!trySkipTo(input, nextPosition)) {
				// The next probe is behind the input or too far ahead to skip, so the caller is
				// asked to seek there and call seek again.
				return checkPosition(input, nextPosition, seekPosition);
			} else {
				input.resetPeek();
				// resetPeek discards earlier peeked data before the searcher inspects the input
				// for the target time.
				SearchResult result = ((TimestampSearcher) this.handlerOrSearcher).search(input, state.targetTime);
				int resultType = result.type;
				// -3 ends the search at the probed position; -2 raises the floor and -1 lowers the
				// ceiling to the found time and position, then a new probe is computed; any other
				// type gives the exact position, skipped to when possible.
				if (resultType == -3) {
					release();
					return checkPosition(input, nextPosition, seekPosition);
				} else if (resultType == -2) {
					long time = result.time;
					long position = result.position;
					state.floorTime = time;
					state.floorPosition = position;
					state.nextPosition = SearchState.nextSearchPosition(state.targetTime, time, state.ceilingTime, position, state.ceilingPosition, state.frameBytes);
				} else if (resultType != -1) {
					long position = result.position;
					trySkipTo(input, position);
					release();
					return checkPosition(input, position, seekPosition);
				} else {
					long time = result.time;
					long position = result.position;
					state.ceilingTime = time;
					state.ceilingPosition = position;
					state.nextPosition = SearchState.nextSearchPosition(state.targetTime, state.floorTime, time, state.floorPosition, position, state.frameBytes);
				}
			}
		}
	}

	/**
	 * Skips forward only for distances 0 to 262144: with the input at 100, a target of 300 skips
	 * 200 and returns true, while 50 or 300000 return false and leave the input untouched.
	 */
	public static final boolean trySkipTo(MediaInput input, long position) {
		long distance = position - input.getPosition();
		if (distance < 0 || distance > 262144) {
			return false;
		}
		input.skip((int) distance);
		return true;
	}

	public final Looper acquireLooper() {
		Looper looper;
		synchronized (this.lockOrState) {
			// The first user either starts the thread and its handler or, if a thread remains from
			// earlier use, wakes whatever waits on the lock; later users only check that the
			// thread exists.
			if (this.count == 0) {
				if (((HandlerThread) this.threadOrParams) == null) {
					LeafBrush.debug("Starting the looper thread.");
					HandlerThread handlerThread = new HandlerThread("LooperProvider");
					this.threadOrParams = handlerThread;
					handlerThread.start();
					this.handlerOrSearcher = new LooperHandler(((HandlerThread) this.threadOrParams).getLooper());
					LeafBrush.debug("Looper thread started.");
				} else {
					LeafBrush.debug("Resuming the looper thread");
					this.lockOrState.notifyAll();
				}
			} else {
				HandlerThread thread = (HandlerThread) this.threadOrParams;
				checks.Validate.notNull(thread, "Invalid state: handlerThread should already been initialized.");
			}
			this.count++;
			looper = ((HandlerThread) this.threadOrParams).getLooper();
		}
		return looper;
	}

	/**
	 * Keeps the current state when it already targets the same seek time, so repeated calls keep
	 * the narrowed range; otherwise starts over on the full configured range with the converted
	 * seek time.
	 */
	public final void resetTo(long seekTime) {
		SearchState state = (SearchState) this.lockOrState;
		if (state == null || state.seekTime != seekTime) {
			SeekParams params = (SeekParams) this.threadOrParams;
			this.lockOrState = new SearchState(seekTime, params.converter.convert(seekTime), params.floorTime, params.ceilingTime, params.floorPosition, params.ceilingPosition);
		}
	}

	public static final int checkPosition(MediaInput input, long position, SeekPosition seekPosition) {
		if (position == input.getPosition()) {
			return 0;
		}
		seekPosition.position = position;
		return 1;
	}

	public final boolean hasState() {
		return ((SearchState) this.lockOrState) != null;
	}

	/**
	 * Drops the search state, so hasState turns false and the next seek needs a fresh resetTo, and
	 * tells the searcher the search ended.
	 */
	public final void release() {
		this.lockOrState = null;
		((TimestampSearcher) this.handlerOrSearcher).onSearchFinished();
	}

	public RangeSeeker() {
		this.threadOrParams = null;
		this.handlerOrSearcher = null;
		this.count = 0;
		this.lockOrState = new Object();
	}

	/**
	 * Seek mode: the state slot stays null until resetTo runs.
	 */
	public RangeSeeker(TimeConverter converter, TimestampSearcher searcher, long duration, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, int threshold) {
		this.handlerOrSearcher = searcher;
		this.count = threshold;
		this.threadOrParams = new SeekParams(converter, duration, floorTime, ceilingTime, floorPosition, ceilingPosition);
	}
}
