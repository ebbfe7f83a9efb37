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
      assertEquals("done", runBlocking { Tasks.forResult("done").a() })
      val failure = IllegalStateException("failed")
      assertEquals(failure, assertThrows(IllegalStateException::class.java) { runBlocking { Tasks.forException<String>(failure).a() } })
      assertThrows(CancellationException::class.java) { runBlocking { Tasks.forCanceled<String>().a() } }
   }

   @Test
   fun runningTaskSuspendsUntilItEnds() {
      val succeeding = TaskCompletionSource<String>()
      val result = awaiting { succeeding.task.a() }
      assertFalse(result.isCompleted)
      succeeding.setResult("later")
      assertEquals("later", result.getCompleted())

      val failing = TaskCompletionSource<String>()
      val failure = awaiting { failing.task.a() }
      failing.setException(IllegalStateException("failed"))
      assertTrue(failure.getCompletionExceptionOrNull() is IllegalStateException)

      val tokens = CancellationTokenSource()
      val cancelled = awaiting { TaskCompletionSource<String>(tokens.token).task.a() }
      tokens.cancel()
      assertTrue(cancelled.isCancelled)
   }

   @Test
   fun cancellingTheCoroutineCancelsTheTokenSource() {
      val tokens = CancellationTokenSource()
      awaiting { TaskCompletionSource<String>().task.b(tokens) }.cancel()
      assertTrue(tokens.token.isCancellationRequested)
   }
}
