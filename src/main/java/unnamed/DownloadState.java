/*
 * The four states an episode's download passes through, from queued to finished.
 */
package unnamed;

enum DownloadState {
	WAITING,
	RUNNING,
	PAUSE,
	DONE;
}
