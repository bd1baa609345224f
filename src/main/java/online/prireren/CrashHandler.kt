/*
 * Handles uncaught exceptions for MainActivity: it finishes the activity, then sorts the throwable
 * by exact class or by a class name or Room text in its message. A native library load failure or
 * a Room integrity failure ends the process, the latter after deleting the database and trying to
 * report the trace. An ApiException or an exact IOException reopens MainActivity on the update or
 * exception screen instead.
 */
package online.prireren

import android.content.Intent
import android.os.Process
import android.widget.Toast
import java.io.IOException
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking
import online.prireren.utils.ApiException

class CrashHandler(val activity: MainActivity) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        activity.finish()
        // Message matching also catches wrappers, for example RuntimeException(cause) takes
        // cause.toString() as its message, which begins with "java.lang.UnsatisfiedLinkError";
        // subclasses of the error are not matched by the class test.
        if (throwable.javaClass == UnsatisfiedLinkError::class.java || throwable.message?.contains(
                UnsatisfiedLinkError::class.java.name
            ) == true
        ) {
            Toast.makeText(activity, "jni load failed", Toast.LENGTH_LONG).show()
            Process.killProcess(Process.myPid())
            exitProcess(1)
        } else if (throwable.message?.contains("Room cannot verify the data integrity") == true) {
            // The name matches the one AppComponent gives Room, so the next launch rebuilds the
            // database from scratch.
            activity.applicationContext.deleteDatabase("prireren.online.db")
            // runBlocking makes the crashing thread wait for the report, and runCatching drops any
            // failure so the toast and kill still happen.
            runBlocking {
                runCatching { activity.apiViewModel.apiInterface.report(mapOf("message" to kotlinx.serialization.json.JsonPrimitive(throwable.stackTraceToString()))) }
            }

            Toast.makeText(activity, "db error and drop", Toast.LENGTH_LONG).show()
            Process.killProcess(Process.myPid())
            exitProcess(1)
        } else if (throwable.javaClass == ApiException::class.java || throwable.message?.contains(
                ApiException::class.java.name
            ) == true
        ) { // 网络请求错误
            // The ApiException itself, or the exact IOException that wraps it and names it in its
            // message, opens the update screen.
            if (throwable is ApiException || throwable.javaClass == IOException::class.java) {
                val intent = Intent(activity.applicationContext, MainActivity::class.java).apply {
                    // 非Activity上下文启动Activity，需添加此flag
                    // FLAG_ACTIVITY_NEW_TASK
                    putExtra("startDestination", "update")
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    // The throwable's message, which carries the class name, becomes the update
                    // text.
                    putExtra("updateInfo", throwable.message)
                }
                // This branch does not kill the process; MainActivity is started again instead.
                activity
                    .applicationContext
                    .startActivity(intent)
            }
        } else {
            // Only an exact IOException opens the exception screen. Any other throwable kills the
            // process, as the other fatal branches do, instead of leaving it with a dead thread.
            if (throwable.javaClass == IOException::class.java)
                activity
                    .applicationContext
                    .startActivity(
                        Intent(activity.applicationContext, MainActivity::class.java).apply {
                            putExtra("startDestination", "exception")
                            addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                            putExtra("errorTrace", throwable.stackTraceToString())
                        }
                    )
            else {
                Process.killProcess(Process.myPid())
                exitProcess(1)
            }
            return
        }
    }
}
