/*
 * Updates the service's per-type state sets under that type's state lock as each job ends, then
 * asks the service to run the next pending job. Per-item, progress and size events are only
 * relayed. Every relay first checks for a registered callback, so events for a type with no
 * callback are dropped. The state update comes before runNext, so the running set is already empty
 * when the next job is considered.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.Log;

import java.util.HashSet;
import java.util.concurrent.locks.Lock;

import mobi.ixtevan.nu.managers.sync.TransferCallback;
import mobi.ixtevan.nu.managers.sync.TransferJob;

/**
 * Receives transfer job events, updates the service's task state and
 * forwards them to the callback registered for the job's type.
 */
class TaskListener implements TransferCallback {

	final TaskManagerService service;

	TaskListener(TaskManagerService taskmanagerservice) {
		service = taskmanagerservice;
	}

	/**
	 * A finished id moves from running to finished. It only becomes completed later, when the
	 * queue stops and onTasksFinished promotes it.
	 */
	public void onFinished(TransferJob task) {
		((Lock) service.stateLocks.get(task.getType())).lock();
		try {
			((HashSet) service.runningIds.get(task.getType()))
					.remove(task.getId());
			((HashSet) service.finishedIds.get(task.getType()))
					.add(task.getId());
		} finally {
			((Lock) service.stateLocks.get(task.getType())).unlock();
		}

		if (service.callbacks.get(task
				.getType()) != null)
			((TaskCallback) service.callbacks.get(task.getType()))
					.onTaskCompleted(task);
		service.runNext(task.getType());
	}

	/**
	 * Relays the saved item's id as the argument of onItemsSaved.
	 */
	@Override
	public void onItemDone(TransferJob job, int id) {

		if (service.callbacks.get(job.getType()) != null)
			((TaskCallback) service.callbacks.get(job.getType())).onItemsSaved(id);

	}

	public void onProgress(TransferJob task, long value) {
		if (service.callbacks.get(task.getType()) != null)
			((TaskCallback) service.callbacks.get(task.getType()))
					.onProgressLong(value);

	}

	public void onFail(TransferJob task) {
		Log.v("Jordan", "Task error");
		((Lock) service.stateLocks.get(task.getType())).lock();
		try {
			((HashSet) service.runningIds.get(task.getType()))
					.remove(task.getId());
			((HashSet) service.failedIds.get(task.getType()))
					.add(task.getId());

		} finally {
			((Lock) service.stateLocks.get(task.getType())).unlock();
		}
		if (service.callbacks.get(task
				.getType()) != null)
			((TaskCallback) service.callbacks.get(task.getType()))
					.onTaskError(task);
		service.runNext(task.getType());
	}

	/**
	 * A failed item is reported through onProgress, passing its id.
	 */
	@Override
	public void onItemFail(TransferJob job, int id) {

		if (service.callbacks.get(job.getType()) != null)
			((TaskCallback) service.callbacks.get(job.getType())).onProgress(id);
	}

	public void onExtraBytes(TransferJob task, long value) {
		if (service.callbacks.get(task.getType()) != null)
			((TaskCallback) service.callbacks.get(task.getType()))
					.onTotalSize(value);
	}

	/**
	 * Acts only when some job of this type is still recorded as running. The id then moves to
	 * cancelled, and the next pending job is tried.
	 */
	public void onCancelled(TransferJob task) {
		Log.v("Jordan", "Task cancelled");
		if (((HashSet) service.runningIds
				.get(task.getType())).size() > 0) {
			((Lock) service.stateLocks.get(task.getType()))
					.lock();
			try {
				((HashSet) service.runningIds.get(task
						.getType())).remove(task.getId());
				((HashSet) service.cancelledIds.get(task
						.getType())).add(task.getId());

			} finally {
				((Lock) service.stateLocks
						.get(task.getType())).unlock();
			}
			service.runNext(task.getType());
		}
	}
}
