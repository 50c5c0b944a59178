/*
 * Gives bound clients control of the TaskManagerService: queuing jobs, starting and stopping a
 * type, registering a type's callback, and draining completed, cancelled or failed jobs. Each take
 * method collects the jobs whose ids are in one state set and removes those jobs from the
 * service's job map. It then empties the set. All of this happens while holding the type's queue
 * lock and then its state lock, the same order that stopType takes them.
 */
package mobi.ixtevan.calendarsync.managers;

import android.os.Binder;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import mobi.ixtevan.nu.managers.sync.TransferJob;

public class TaskManagerBinder extends Binder {

	final TaskManagerService service;

	public TaskManagerBinder(TaskManagerService taskmanagerservice) {
		super();
		service = taskmanagerservice;
	}

	public void startType(int type) {
		service.startType(type);
	}

	public void addTask(TransferJob task, int type) {
		service.addTask(task, type);
	}

	/**
	 * Replaces any callback already registered for the type. startType and onTasksFinished call
	 * the callback without a null check, so register before starting.
	 */
	public void registerCallback(TaskCallback callback, int type) {
		service.callbacks.put(type, callback);
	}

	public void stopType(int type) {
		service.stopType(type);
	}

	/**
	 * Ids whose job is no longer in the map are left out of the result but still cleared. For
	 * example, completed {3, 5} with only job 3 in the map returns {3: job}, removes both ids from
	 * the map and leaves the set empty.
	 */
	public SparseArray takeCompleted(int type) {
		android.util.SparseArray result = new SparseArray();
		((Lock) service.queueLocks.get(type)).lock();
		((Lock) service.stateLocks.get(type)).lock();
		try {
			Iterator iterator = ((HashSet) service.completedIds
					.get(type)).iterator();
			while (true) {
				if (!iterator.hasNext()) {
					((HashSet) service.completedIds.get(type))
							.clear();
					return result;
				}
				int id = ((Integer) iterator.next()).intValue();
				TransferJob task = (TransferJob) ((SparseArray) service.tasks
						.get(type)).get(id);
				if (task != null)
					result.put(id, task);
				((SparseArray) service.tasks.get(type)).remove(id);
			}
		} finally {
			((Lock) service.stateLocks.get(type)).unlock();
			((Lock) service.queueLocks.get(type)).unlock();
		}
	}

	/**
	 * Same draining as takeCompleted, applied to the cancelled set. stopType puts ids there for
	 * pending jobs that never ran.
	 */
	public SparseArray takeCancelled(int type) {
		android.util.SparseArray result = new SparseArray();

		((Lock) service.queueLocks.get(type)).lock();
		((Lock) service.stateLocks.get(type)).lock();
		try {
			Iterator iterator = ((HashSet) service.cancelledIds
					.get(type)).iterator();
			while (true) {
				if (!iterator.hasNext()) {
					((HashSet) service.cancelledIds.get(type))
							.clear();
					return result;
				}
				int id = ((Integer) iterator.next()).intValue();
				TransferJob task = (TransferJob) ((SparseArray) service.tasks
						.get(type)).get(id);
				if (task != null)
					result.put(id, task);
				((SparseArray) service.tasks.get(type)).remove(id);
			}
		} finally {
			((Lock) service.stateLocks.get(type)).unlock();
			((Lock) service.queueLocks.get(type)).unlock();
		}
	}

	/**
	 * Same draining, applied to the failed set that TaskListener.onFail fills.
	 */
	public SparseArray takeErrors(int type) {
		SparseArray result = new SparseArray();
		((Lock) service.queueLocks.get(type)).lock();
		((Lock) service.stateLocks.get(type)).lock();
		try {
			Iterator iterator = ((HashSet) service.failedIds
					.get(type)).iterator();
			while (true) {
				if (!iterator.hasNext()) {
					((HashSet) service.failedIds.get(type))
							.clear();
					return result;
				}
				int id = ((Integer) iterator.next()).intValue();
				TransferJob task = (TransferJob) ((SparseArray) service.tasks
						.get(type)).get(id);
				if (task != null)
					result.put(id, task);
				((SparseArray) service.tasks.get(type)).remove(id);
			}
		} finally {
			((Lock) service.stateLocks.get(type)).unlock();
			((Lock) service.queueLocks.get(type)).unlock();
		}
	}
}
