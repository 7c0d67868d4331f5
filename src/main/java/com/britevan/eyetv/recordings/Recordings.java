package com.britevan.eyetv.recordings;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.portablelib.swig.RecordingSWI;
import com.britevan.eyetv.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's recordings: whether the player records, plays a recording or neither, the list of
 * finished recordings found in the recording folder, and the recording chosen for playback.
 * Built in EyeTVApp's static init, so the constructor touches neither Context nor Config.
 */
public class Recordings {

	private static final String TAG = "Recordings";

	/** a finished recording is described by its info file, named *.eyetvr */
	public static final String RECORDING_INFO_FILE_EXTENSION = ".eyetvr";

	/** values of Settings.Global.RecordingsSortOrder */
	public static final int SORT_BY_DATE = 0;
	public static final int SORT_BY_TITLE = 1;
	public static final int SORT_BY_CHANNEL = 2;

	public enum RecordingState {
		RecordingNone, RecordingRecord, RecordingPlay
	}

	/**
	 * One finished recording.
	 */
	public static class Recording {
		private final RecordingSWI mStoredRecording;

		public Recording(RecordingSWI storedRecording) {
			mStoredRecording = storedRecording;
		}

		public RecordingSWI getStoredRecording() {
			return mStoredRecording;
		}
	}

	/**
	 * Only changed through setRecordState; nothing in this class derives it.
	 */
	private RecordingState mRecordingState = RecordingState.RecordingNone;
	private final ArrayList<Recording> mRecordings = new ArrayList<Recording>();
	private boolean mRecordingsScanned = false;
	private Recording mRecordingToShow = null;

	public RecordingState getRecordingState() {
		return mRecordingState;
	}

	public void setRecordState(RecordingState state) {
		mRecordingState = state;
	}

	/**
	 * Reads the recordings in the recording folder again, skipping recordings still in progress,
	 * and sorts them by Settings.Global.RecordingsSortOrder.
	 *
	 * @param forceRescan false reads the folder only if it was not read before
	 */
	public synchronized void updateRecordings(boolean forceRescan) {
		// Without forceRescan, a later call returns the first scan's list even if the folder has
		// since changed.
		if (mRecordingsScanned && !forceRescan) {
			return;
		}
		// Set before reading, so an unreadable folder still counts as scanned and leaves an empty
		// list.
		mRecordingsScanned = true;
		mRecordings.clear();

		// listFiles returns null when the path is missing, is not a directory, or cannot be read;
		// the list then stays empty.
		File[] files = new File(Config.getRecordingPath()).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.endsWith(RECORDING_INFO_FILE_EXTENSION)
						&& !name.startsWith(Config.RECORDING_IN_PROGRESS_FILE_PREFIX)) {
					long ptr = RecordingSWI.createInstanceFromFile(file.getAbsolutePath());
					// 0 means the native side could not load the file; it is logged and left out.
					if (ptr != 0) {
						mRecordings.add(new Recording(new RecordingSWI(ptr, true)));
					} else {
						Log.w(TAG, "not a recording: " + name);
					}
				}
			}
		}

		Comparator<Recording> order;
		// Any sort value other than title or channel falls back to date order.
		switch (Settings.Global.RecordingsSortOrder.getValue()) {
			case SORT_BY_TITLE:
				order = new Comparator<Recording>() {
					@Override
					public int compare(Recording a, Recording b) {
						return a.getStoredRecording().GetRecordingTitle().compareToIgnoreCase(b.getStoredRecording().GetRecordingTitle());
					}
				};
				break;
			case SORT_BY_CHANNEL:
				order = new Comparator<Recording>() {
					@Override
					public int compare(Recording a, Recording b) {
						return a.getStoredRecording().GetChannelName().compareToIgnoreCase(b.getStoredRecording().GetChannelName());
					}
				};
				break;
			default:
				// newest first
				order = new Comparator<Recording>() {
					@Override
					public int compare(Recording a, Recording b) {
						// Passing b before a gives descending start times. Long.compare avoids the
						// overflow a subtraction cast to int could cause.
						return Long.compare(b.getStoredRecording().GetStart(), a.getStoredRecording().GetStart());
					}
				};
				break;
		}
		// Collections.sort is stable, so recordings with equal keys keep the folder listing's
		// order, which itself is unspecified.
		Collections.sort(mRecordings, order);

		Log.d(TAG, "updateRecordings: " + mRecordings.size() + " recordings in " + Config.getRecordingPath());
	}

	/**
	 * @return the recordings as of the last updateRecordings
	 */
	public synchronized List<Recording> getRecordings() {
		// Returns a copy, so callers can iterate while a rescan clears and refills the list.
		return new ArrayList<Recording>(mRecordings);
	}

	/** the recording chosen for playback (RecordingState.RecordingPlay) */
	public Recording getRecordingToShow() {
		return mRecordingToShow;
	}

	public void setRecordingToShow(Recording recording) {
		mRecordingToShow = recording;
	}

	public void createRecordingsBaseFolder() {
		File folder = new File(Config.getRecordingPath());
		// A failure is only logged; the caller is not told.
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e(TAG, "cannot create " + folder);
		}
	}
}
