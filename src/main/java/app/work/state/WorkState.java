/*
 * Seven lifecycle states for a work item; allStates builds a fresh array of them each call.
 */
package app.work.state;

public enum WorkState {
	UNDEFINED,
	ENQUEUED,
	RUNNING,
	COMPLETE,
	FAILED,
	CANCELED,
	PAUSED;
	
	public static final WorkState[] allStates() {
		return new WorkState[] {UNDEFINED, ENQUEUED, RUNNING, COMPLETE, FAILED, CANCELED, PAUSED};
	}
}
