/*
 * Covers the ways await settles. A task may already be finished when awaited, or finish later
 * through a TaskCompletionSource. Cancellation is tested both ways between a token source and the
 * coroutine. awaiting runs the coroutine on the test thread up to its first suspension. Completing
 * the task then resumes it at once through DirectExecutor, so each check reads the Deferred
 * without blocking.
 */
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class TaskAwaitTest {
   /** Starts [block] at once on this thread; it resumes on whichever thread ends the task. */
   private fun <T> awaiting(block: suspend () -> T) =
      CoroutineScope(Dispatchers.Unconfined).async(start = CoroutineStart.UNDISPATCHED) { block() }

   @Test
   fun finishedTaskSettlesAtOnce() {
      assertEquals("done", runBlocking { Tasks.forResult("done").await() })
      val failure = IllegalStateException("failed")
      // The very exception object is rethrown, not wrapped.
      assertEquals(failure, assertThrows(IllegalStateException::class.java) { runBlocking { Tasks.forException<String>(failure).await() } })
      assertThrows(CancellationException::class.java) { runBlocking { Tasks.forCanceled<String>().await() } }
   }

   @Test
   fun runningTaskSuspendsUntilItEnds() {
      val succeeding = TaskCompletionSource<String>()
      val result = awaiting { succeeding.task.await() }
      assertFalse(result.isCompleted)
      succeeding.setResult("later")
      assertEquals("later", result.getCompleted())

      val failing = TaskCompletionSource<String>()
      val failure = awaiting { failing.task.await() }
      failing.setException(IllegalStateException("failed"))
      assertTrue(failure.getCompletionExceptionOrNull() is IllegalStateException)

      val tokens = CancellationTokenSource()
      // The task is tied to the token. Cancelling the token cancels the task, whose listener then
      // cancels the coroutine.
      val cancelled = awaiting { TaskCompletionSource<String>(tokens.token).task.await() }
      tokens.cancel()
      assertTrue(cancelled.isCancelled)
   }

   @Test
   fun cancellingTheCoroutineCancelsTheTokenSource() {
      val tokens = CancellationTokenSource()
      // Cancelling the suspended Deferred runs invokeOnCancellation, which cancels the token
      // source passed to await.
      awaiting { TaskCompletionSource<String>().task.await(tokens) }.cancel()
      assertTrue(tokens.token.isCancellationRequested)
   }
}
