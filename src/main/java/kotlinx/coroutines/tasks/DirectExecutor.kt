/*
 * The executor that Tasks.kt hands a task's completion listener to: it runs each task at once on the
 * calling thread.
 */
package kotlinx.coroutines.tasks

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
   override fun execute(command: Runnable) {
      command.run()
   }
}
