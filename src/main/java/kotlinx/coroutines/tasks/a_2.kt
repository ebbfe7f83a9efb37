/*
 * The executor that b_2.kt hands a task's completion listener to: it runs each task at once on the
 * calling thread.
 */
package kotlinx.coroutines.tasks

import java.util.concurrent.Executor

internal enum class a_2 : Executor {
   a;

   override fun execute(command: Runnable) {
      command.run()
   }
}
