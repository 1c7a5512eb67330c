/*
 * Suspends for the given delay, then runs the action on the main dispatcher.
 */
package app.device.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ScheduleTask(private val delayMillis: Long, private val action: () -> Unit) {

	suspend operator fun invoke() {
		// If the calling coroutine is cancelled during this delay, the delay is abandoned and the
		// action never runs.
		delay(delayMillis)

		withContext(Dispatchers.Main) {
			action()
		}
	}
}
