/*
 * Declares a player that plays local files, network files and streams, and takes pause, resume,
 * seek and stop commands. It reports position, buffer, length, end, state and metadata as RxJava
 * observables rather than callbacks.
 */
package sg.vallavio.audio.bass;

import android.net.Uri;

import rx.Observable;

import sg.vallavio.adwizz.AODMetadata;
import sg.vallavio.audio.ManualStop;
import sg.vallavio.common.data.StreamFormat;

public interface Player2 {

	/*
	 * PLAY Interface
	 */
	
	public void playLocalFile(Uri fileUri, AODMetadata aodMetadata);
	public void playNetworkFile(Uri fileUri);
	
	public void playStream(Uri streamUri, StreamFormat contentFormat);
	
	/*
	 * FILE CONTROL Interface
	 */
	
	public void pauseFile();
	
	public void resumeFile();
	
	/**
	 * Takes an int percentage. This interface sets no range for it.
	 */
	public void seekToPosition(int percentage);

	public void stopStream();

	/*
	 * LISTENERS Interface
	 */
	
	public Observable<Long> getCurrentPosObs();
	
	public Observable<Long> getCurrentBufferPosObs();

	public Observable<Integer> getNetworkFileStateObs();

	public Observable<ManualStop> getManualStopObservable();
	
	public Observable<Long> getFileTotalLengthObservable();
	
	public Observable<Integer> getFileEndObservable();
	
	/**
	 * Streams report through the nested StreamPlayerStatus values, apart from the integer states
	 * of getNetworkFileStateObs.
	 */
	public Observable<StreamPlayerStatus> getStreamPlayerStatusObservable();
	
	public Observable<String> getMetadataObservable();
	
	/*
	 * Stream Player Status
	 */
	
	enum StreamPlayerStatus {
		IDLE,
		BUFFERING,
		READY,
		ENDED,
		ERROR,
		PLAYING,
		PAUSED,
		INTERRUPTED,
	}
}
