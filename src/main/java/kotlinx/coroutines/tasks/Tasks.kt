/*
 * Bridges a Play services Task into a coroutine, so the caller suspends until the task ends and
 * then gets its result, its exception or a cancellation. A task that is already complete is
 * settled at once without suspending. Otherwise a completion listener resumes the continuation,
 * and an optional token source is cancelled when the coroutine is cancelled.
 */
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Passes no token source, so cancelling the coroutine never reaches the task.
 */
public suspend fun <T> Task<T>.await(): T = await(null)

public suspend fun <T> Task<T>.await(cancellationTokenSource: CancellationTokenSource?): T {
   if (isComplete) {
      val e = exception
      if (e != null) {
         throw e
      } else if (isCanceled) {
         throw CancellationException("Task $this was cancelled normally.")
      } else {
         return result
      }
   }

   return suspendCancellableCoroutine { cont ->
      addOnCompleteListener(DirectExecutor, OnCompleteListener { task ->
         val e = task.exception
         if (e == null) {
            if (task.isCanceled) {
               cont.cancel()
            } else {
               cont.resume(task.result)
            }
         } else {
            cont.resumeWithException(e)
         }
      })
      if (cancellationTokenSource != null) {
         // Cancelling the coroutine also cancels the task's token source
         cont.invokeOnCancellation {
            cancellationTokenSource.cancel()
         }
      }
   }
}
