/*
 * Builds edited play queues for callers and persists them through a content provider. Each edit
 * method builds the new queue from the one passed in, pushes it into a publish subject, and
 * returns the new queue, the created item or nothing. The constructor pairs that subject with the
 * incoming queue-with-id stream and subscribes at once. The subscriber stores an edited queue
 * under the paired id only when it differs from the paired queue. A publish subject does not
 * replay, so edits pushed before that subscription would be lost, and the subscription must stay
 * in the constructor.
 */
package sg.vallavio.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.config.PlayQueueJsonMarshaller;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class QueueHelper implements QueueHelperInterface {
	
	/**
	 * Receives every edited queue. It delivers each one only to subscribers present at the time of
	 * onNext.
	 */
	private PublishSubject<PlayQueue> newPlayQueueSubject;
	
	/**
	 * Tuples of an edited queue (A) and a queue-with-id (B), built by
	 * ObservableOps.mergeWithLatest. The subscriber relies on that A/B order.
	 */
	private Observable<Tuple2<PlayQueue, PlayQueueWithId>> playQueueToStoreObs;
	private ContentProviderHelper<PlayQueue> playQueueContentProviderHelper;

	public QueueHelper(Context context , String userId, Observable<PlayQueueWithId> playQueueWithIdObs) {
        // Stores queues as JSON under the play queue URI built from this userId, so each helper
        // instance writes for that one user.
        this.playQueueContentProviderHelper = new ContentProviderHelper<PlayQueue>(context.getContentResolver(), RadioactiveContentProvider.getUserPlayQueueUri(userId), new PlayQueueJsonMarshaller());
        
        this.newPlayQueueSubject = PublishSubject.create();
        this.playQueueToStoreObs = ObservableOps.mergeWithLatest(newPlayQueueSubject, playQueueWithIdObs);
        
        subscribeToPlayQueueToStoreObs();
	}

	private void subscribeToPlayQueueToStoreObs() {
		playQueueToStoreObs.subscribe(new LoggingSubscriber<Tuple2<PlayQueue,PlayQueueWithId>>(){

			@Override
			public void onNext(Tuple2<PlayQueue, PlayQueueWithId> data) {
				PlayQueue playQueue = data.getA();
				PlayQueueWithId oldPlayQueue = data.getB();
				
				// Equal queues are skipped, so an edit that leaves the queue unchanged causes no
				// database write. The storage key comes from the paired queue-with-id, not from
				// the edited queue.
				if(!oldPlayQueue.getPlayQueue().equals(playQueue)) {
					writeQueueToDB(oldPlayQueue.getId(), playQueue);
				}
			}
			
		});
	}
    
    /**
     * Returns the created item rather than the new queue, unlike the list overload.
     */
    public PlayQueueItem addToEndOfQueue(PlayQueue playQueue, String authority, String appId, PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration) {
    	PlayQueueItem playQueueItem = new PlayQueueItem(authority, appId, playlistItem, oblenoConfiguration);
    	PlayQueue newPlayQueue = playQueue.addToEndOfQueue(playQueueItem);
    	newPlayQueueSubject.onNext(newPlayQueue);
    	
    	return playQueueItem;
    }

    /**
     * Adds list of PlaylistItems to the end of the queue
     * 
     * @return a new Queue with the PlaylistItems enqueued 
     */
    public PlayQueue addToEndOfQueue(PlayQueue playQueue, String stationApplicationId, String appId, List<PlaylistItem> playlistItems, final OblenoConfiguration oblenoConfiguration) {
    	List<PlayQueueItem> playQueueItems = new ArrayList<PlayQueueItem>();
    	
    	for(PlaylistItem playlistItem : playlistItems) {
    		playQueueItems.add(new PlayQueueItem(stationApplicationId, appId, playlistItem, oblenoConfiguration));
    	}

    	// An empty list still builds and publishes a queue, and the subscriber's equality check
    	// decides whether anything is written.
    	PlayQueue newPlayQueue = playQueue.addToEndOfQueue(playQueueItems);
    	newPlayQueueSubject.onNext(newPlayQueue);
    	
    	return newPlayQueue;
    }
    
    /**
     * Clears the current queue
     */
    public void clearQueue(PlayQueue playQueue) {
    	newPlayQueueSubject.onNext(playQueue.clearQueue());
    }

    /**
     * Cue and play PlaylistItem now. 
     * 
     * @return a new PlayQueue
     */
    public PlayQueue cueItemAndPlayNow(PlayQueue playQueue, String stationIdApp, String apoId, PlaylistItem playlistItem, OblenoConfiguration oblenoConfiguration) {
    	PlayQueueItem playQueueItem = new PlayQueueItem(stationIdApp, apoId, playlistItem, oblenoConfiguration);
    	PlayQueue newPlayQueue = playQueue.addToQueue(playQueueItem);
    	newPlayQueueSubject.onNext(newPlayQueue);
    	
    	return newPlayQueue;
    }
    
    /**
     * Inserts PlaylistItem to the next position afterCurrentPlayPosition
     */
    public PlayQueueItem cueItemToNextInLine(PlayQueue playQueue, String stationId, String appId, PlaylistItem track, OblenoConfiguration oblenoConfiguration) {
    	PlayQueueItem playQueueItem = new PlayQueueItem(stationId, appId, track, oblenoConfiguration);
    	PlayQueue newPlayQueue = playQueue.addToNextInLine(playQueueItem);
    	newPlayQueueSubject.onNext(newPlayQueue);
    	
    	return playQueueItem;
    }
    
    public void moveToPosition(PlayQueue playQueue, PlayQueueItem trackToMove, int destinationRank) {
		// The argument order flips here: destination rank first, then the item.
		PlayQueue newPlayQueue = playQueue.moveToPosition(destinationRank, trackToMove);
		newPlayQueueSubject.onNext(newPlayQueue);
	}
    
    public PlayQueue playItemInQueue(PlayQueue playQueue, String playQueueItemId) {
		PlayQueue newPlayQueue = playQueue.playItemInQueue(playQueueItemId);
		newPlayQueueSubject.onNext(newPlayQueue);
		
		return newPlayQueue;
    }

    public void removeFromQueue(PlayQueue playQueue, PlayQueueItem playQueueItemToRemove) {
		// Removes by the item's id, not by the item object.
		PlayQueue newPlayQueue = playQueue.removeFromQueue(playQueueItemToRemove.getId());
		newPlayQueueSubject.onNext(newPlayQueue);
    }

	@Override
	public void writeQueueToDB(String id, PlayQueue playQueue) {
        // The subscriber also calls this. Calling it directly writes even when the queue has not
        // changed.
        playQueueContentProviderHelper.store(id, playQueue);
	}

}
