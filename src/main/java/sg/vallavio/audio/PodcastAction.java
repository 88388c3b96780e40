/*
 * Two ways to handle a podcast: STREAM or DOWNLOAD.
 */
package sg.vallavio.audio;

public enum PodcastAction {
	STREAM,
	DOWNLOAD
}
