/*
 * Checks that a DebugLog.debug line written to internal_0.txt in the app's files directory names
 * the calling file, line and method. Logging is enabled only inside the try block and switched off
 * in finally, so it does not stay on after the test.
 */
package doag

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {

    @Test
    fun lineNamesTheCodeThatCalledDebugLog() {
        val context = RuntimeEnvironment.getApplication()
        AppLogger.init(context)
        DebugLog.setEnabled(true)
        try {
            // The Throwable is created on the same source line as the call, so its top frame gives
            // the line number that the log must name.
            DebugLog.debug("x"); val line = Throwable().stackTrace[0].lineNumber
            val file = File(context.filesDir, "internal_0.txt")
            val expected = "(AppLoggerTest.kt:$line).lineNamesTheCodeThatCalledDebugLog:  x"
            // the file logger writes on its own thread
            for (i in 0 until 50) if (!(file.exists() && file.readText().contains(expected))) Thread.sleep(100)
            assertTrue(file.readText(), file.readText().contains(expected))
        } finally {
            DebugLog.setEnabled(false)
        }
    }
}
