/*
 * Periodically checks ClockService's shared task list, fires due reminders, and shuts the service
 * down when nothing is left.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.remind.ClockService;

public final class RemindChecker implements Runnable {
	final ClockService service;
	
	public RemindChecker(ClockService outer) {
		super();
		this.service = outer;
	}

	@Override
	public void run() {
		if (ClockService.getTasks() != null && !ClockService.getTasks().isEmpty()) { 
			// tryLock skips this run, instead of waiting, when another thread holds the lock.
			if (ClockService.getLock().tryLock()) {
				try {
					int i = 0;
					while (i < ClockService.getTasks().size()) {
						Log.d("remind number:", String.valueOf(ClockService.getTasks().size()));
						if (ClockService.shouldFire(service, ClockService.getTasks().get(i))) {
							ClockService.fire(service, ClockService.getTasks().get(i));
							// One-time tasks are removed and the list is persisted right after
							// firing; repeating tasks stay.
							if (ClockService.getTasks().get(i).frequency == 1) {
								// 单次提醒触发后移除，下标不前进
								ClockService.getTasks().remove(i);
								ClockService.saveTasks(service, ClockService.getTasks());
								continue;
							}
						}
						i++;
					}
				} catch (Exception e) {
					Log.e("checkRemind()", e.toString());
				} finally {
					if (ClockService.getLock().isLocked()) {
						ClockService.getLock().unlock();
					}
				}
			}
		} else {
			// On an empty or null list, the flags are cleared, the executor is stopped at once,
			// and the service stops itself.
			ClockService.running = false;
			service.active = false;
			ClockService.executor.shutdownNow();
			service.stopSelf();
		}
	}
}
