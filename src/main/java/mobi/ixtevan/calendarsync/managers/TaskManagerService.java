/*
 * Each type gets its own job map, id lists, state sets, two locks and single-thread executor,
 * created by initializeType when the service is started with a taskmanagertype extra. Added jobs
 * wait in a queued list, move to a pending list when the type starts, and are handed to the
 * executor by runNext. TaskListener moves ids among running, finished, failed and cancelled and
 * calls runNext again. When the type stops or runs dry, finished ids become completed, and the
 * callback hears onQueueStopped and then onQueueFinished. A type must be initialized and have a
 * callback registered before jobs are added or started.
 */
package mobi.ixtevan.calendarsync.managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.ixtevan.nu.managers.sync.TransferCallback;
import mobi.ixtevan.nu.managers.sync.TransferJob;

/**
 * Service that runs queued transfer jobs, one at a time per task manager
 * type, and reports their progress to the registered callbacks.
 */
public class TaskManagerService extends Service {

	// jobs by id, per type
	protected SparseArray tasks;
	/**
	 * Ids added but not yet released to run, kept as a LinkedList per type in insertion order.
	 */
	protected volatile SparseArray queuedIds;
	/**
	 * Ids released by startType, waiting for the single running slot.
	 */
	protected volatile SparseArray pendingIds;
	protected volatile SparseArray runningIds;
	protected volatile SparseArray finishedIds;
	/**
	 * Finished ids promoted when the queue ends, waiting for takeCompleted.
	 */
	protected volatile SparseArray completedIds;
	protected volatile SparseArray cancelledIds;
	protected volatile SparseArray failedIds;
	/**
	 * Whether each type's queue is started, read and written under the queue lock.
	 */
	protected volatile SparseBooleanArray runningTypes;
	// guards the job map, the queues and the running types
	protected volatile SparseArray queueLocks;
	// guards the running, finished, failed and cancelled sets
	protected volatile SparseArray stateLocks;

	/**
	 * One single-thread executor per type. Whether a type has an entry here decides whether
	 * initializeType does any work.
	 */
	private SparseArray executors;

	private TransferCallback taskListener = new TaskListener(this);

	private IBinder binder = new TaskManagerBinder(this);

	protected SparseArray callbacks;

	/**
	 * Moves queued ids to pending only while the type is started. The lock is reentrant, so
	 * startType and runNext can call this while already holding it.
	 */
	private void flushQueueLocked(int type) {
		if (this.runningTypes.get(type)) {
			((Lock) this.queueLocks.get(type)).lock();
			try {
				flushQueue(type);
				return;
			} finally {
				((Lock) this.queueLocks.get(type)).unlock();
			}
		}
	}

	protected void initializeType(int type) {
		// Runs only once per type, so a second start with the same type keeps the existing jobs
		// and lists.
		if (executors.indexOfKey(type) < 0) {
			Log.v("Jordan", "initializing types " + type);

			this.queueLocks.put(type, new ReentrantLock());
			this.stateLocks.put(type, new ReentrantLock());
			this.runningTypes.put(type, false);
			this.executors.put(type, Executors.newFixedThreadPool(1));
			this.tasks.put(type, new SparseArray());
			this.queuedIds.put(type, new LinkedList());
			this.pendingIds.put(type, new LinkedList());
			this.runningIds.put(type, new HashSet());
			this.finishedIds.put(type, new HashSet());
			this.completedIds.put(type, new HashSet());
			this.failedIds.put(type, new HashSet());
			this.cancelledIds.put(type, new HashSet());
		}
	}

	public void addTask(TransferJob task, int type) {
		// The listener is attached before the job is stored, so every job run here reports back to
		// TaskListener. Adding starts nothing: the id waits in queuedIds until startType or
		// runNext flushes it.
		task.setCallback(this.taskListener);
		((Lock) this.queueLocks.get(type)).lock();
		try {
			((SparseArray) this.tasks.get(type)).put(task.getId(),
					task);
			((LinkedList) this.queuedIds.get(type))
					.offer(Integer.valueOf(task.getId()));
			return;
		} finally {
			((Lock) this.queueLocks.get(type)).unlock();
		}
	}

	protected void flushQueue(int type) {
		while (true) {
			// Drains queuedIds into pendingIds in order, then calls runNext to start the head of
			// pendingIds.
			if (((LinkedList) this.queuedIds.get(type)).isEmpty()) {
				runNext(type);
				return;
			}
			((LinkedList) this.pendingIds.get(type, new LinkedList()))
					.offer((Integer) ((LinkedList) this.queuedIds.get(type)).poll());
		}
	}

	protected void moveFinishedToCompleted(int type) {
		// Called with the state lock held. It copies every finished id into completedIds, empties
		// finishedIds and then signals onQueueFinished.
		Iterator iterator = ((HashSet) this.finishedIds.get(type)).iterator();
		while (true) {
			if (!iterator.hasNext()) {
				((HashSet) this.finishedIds.get(type)).clear();
				((TaskCallback) this.callbacks.get(type)).onQueueFinished();
				return;
			}
			int id = ((Integer) iterator.next()).intValue();
			((HashSet) this.completedIds.get(type)).add(Integer.valueOf(id));
		}
	}

	public void startType(int type) {
		((Lock) this.queueLocks.get(type)).lock();
		try {
			// Starting a type that is already started does nothing, so repeated calls do not
			// announce the queue again.
			if (!this.runningTypes.get(type)) {
				this.runningTypes.put(type, true);
				((TaskCallback) this.callbacks.get(type)).onQueueStarted();
				flushQueueLocked(type);
			}
		} finally {
			((Lock) this.queueLocks.get(type)).unlock();
		}
	}

	public void stopType(int type) {
		Log.v("Jordan", "stopping tasks");
		((Lock) this.queueLocks.get(type)).lock();
		((Lock) this.stateLocks.get(type)).lock();
		// The queue lock is taken before the state lock, matching the order used by the binder's
		// take methods.
		try {
			if (this.runningTypes.get(type)) {
				this.runningTypes.put(type, false);
				Iterator pendingIterator = ((LinkedList) this.pendingIds.get(type))
						.iterator();
				while (true) {
					if (!pendingIterator.hasNext()) {
						((LinkedList) this.pendingIds.get(type)).clear();
						Iterator runningIterator = ((HashSet) this.runningIds
								.get(type)).iterator();
						while (true) {
							if (!runningIterator.hasNext())
								return;
							int id = ((Integer) runningIterator.next())
									.intValue();
							((TransferJob) ((SparseArray) this.tasks
									.get(type)).get(id)).deactivate();
						}
					}
					// Pending jobs that never ran are marked cancelled. Running jobs are only sent
					// deactivate() and remain in runningIds here.
					int id = ((Integer) pendingIterator.next()).intValue();
					((HashSet) this.cancelledIds.get(type)).add(Integer.valueOf(id));
				}
			}
		} finally {
			((Lock) this.stateLocks.get(type)).unlock();
			((Lock) this.queueLocks.get(type)).unlock();
		}
	}

	/**
	 * Starts at most one job. If nothing is running, it takes the head of pendingIds, marks the
	 * job active, records it as running and hands it to the executor; the recursive call then sees
	 * the running job and does nothing more. For example, with pending [4, 9] and nothing running,
	 * job 4 starts and 9 waits until TaskListener calls runNext after 4 ends.
	 */
	protected void runNext(int type) {
		((Lock) this.queueLocks.get(type)).lock();
		try {
			// A stopped type ends the queue here, which is how a stopped or cancelled run reaches
			// onQueueStopped.
			if (!this.runningTypes.get(type)) {
				onTasksFinished(type);
				return;
			}
			if (((LinkedList) this.pendingIds.get(type)).size() > 0) {
				if (((HashSet) this.runningIds.get(type)).size() < 1) {
					TransferJob task = (TransferJob) ((SparseArray) this.tasks
							.get(type)).get(((Integer) ((LinkedList) this.pendingIds
							.get(type)).poll()).intValue());
					// A polled id with no job in the map is dropped, and the recursive call below
					// moves on to the next pending id.
					if (task != null) {
						task.active = true;
						// counted as running before it starts, so a quick finish finds its id to remove
						((Lock) this.stateLocks.get(type)).lock();
						try {
							((HashSet) this.runningIds.get(type)).add(Integer
									.valueOf(task.getId()));
						} finally {
							((Lock) this.stateLocks.get(type)).unlock();
						}
						((ExecutorService) this.executors.get(type))
								.execute(task
										.createTask());
					}
					runNext(type);
				}
			} else if (((LinkedList) this.queuedIds.get(type)).size() > 0) {
				flushQueueLocked(type);
			} else if (((HashSet) this.runningIds.get(type)).size() == 0) {
				// Pending and queued are both empty and nothing is running, so the queue is
				// finished.
				onTasksFinished(type);
			}
		} finally {
			((Lock) this.queueLocks.get(type)).unlock();
		}
	}

	protected void onTasksFinished(int type) {
		Log.v("Jordan", "Tasks finished");
		// Marking the type stopped means a later addTask needs another startType before it runs.
		this.runningTypes.put(type, false);
		((TaskCallback) this.callbacks.get(type)).onQueueStopped();
		// When finished ids exist, moveFinishedToCompleted sends onQueueFinished and returns.
		// Otherwise the line below sends it, so the callback hears it exactly once either way.
		if (((HashSet) this.finishedIds.get(type)).size() > 0) {
			((Lock) this.stateLocks.get(type)).lock();
			try {
				moveFinishedToCompleted(type);
				return;
			} finally {
				((Lock) this.stateLocks.get(type)).unlock();
			}
		}
		((TaskCallback) this.callbacks.get(type)).onQueueFinished();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("Jordan", "service bound");
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the outer per-type maps are created here; initializeType fills in each type's
		// entries.
		this.tasks = new SparseArray();
		this.queuedIds = new SparseArray();
		this.pendingIds = new SparseArray();
		this.runningIds = new SparseArray();
		this.finishedIds = new SparseArray();
		this.completedIds = new SparseArray();
		this.failedIds = new SparseArray();
		this.cancelledIds = new SparseArray();
		this.runningTypes = new SparseBooleanArray();
		this.executors = new SparseArray();
		this.queueLocks = new SparseArray();
		this.stateLocks = new SparseArray();
		this.callbacks = new SparseArray();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("Jordan", "service started");
		// A missing extra falls back to type 0, and a null intent initializes nothing.
		if (intent != null)
			initializeType(intent.getIntExtra("taskmanagertype", 0));
		return super.onStartCommand(intent, flags, startId);
	}
}
