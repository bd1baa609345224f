package coroutine

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.k_2
import w0.c_2

// Resumes this continuation through its interceptor; a failure is reported to [continuation] and rethrown.
fun Continuation<Unit>.startOrFail(continuation: Continuation<*>) {
  try {
    k_2.a(c_2.M(this), Result.success(Unit), null)
  } catch (e: Throwable) {
    // The completion sees the failure first, and rethrowing then also surfaces it to the caller.
    continuation.resumeWith(Result.failure(e))
    throw e
  }
}

// Creates a coroutine from this block and starts it through its interceptor; a failure is reported to [completion] and rethrown.
fun <R, T> (suspend (R) -> T).startWithValue(r: R, completion: Continuation<T>) {
  try {
    k_2.a(c_2.M(c_2.A(this, r, completion)), Result.success(Unit), null)
  } catch (e: Throwable) {
    // Same order as above: report to the completion, then rethrow.
    completion.resumeWith(Result.failure(e))
    throw e
  }
}
