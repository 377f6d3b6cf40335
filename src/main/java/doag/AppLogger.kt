/*
 * Sends log messages through StreamLog to a composite of a Kotlin logger and a file logger,
 * tagging each message with the code location that called it. init must run first: it stores the
 * context and installs the loggers. logDebug and logVerbose both go through logWithCaller, which
 * finds the caller on the current thread's stack, picks a tag, adds a file:line.method prefix and
 * passes the result to writeToFile. Before each write, writeToFile may delete the oldest file in
 * the external files directory. The enabled and fileLogging flags gate this whole path.
 */
package doag

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import io.getstream.log.CompositeStreamLogger
import io.getstream.log.Priority
import io.getstream.log.StreamLog
import io.getstream.logging.file.FileStreamLogger
import io.getstream.log.kotlin.KotlinStreamLogger
import java.io.File
import java.util.Arrays

@SuppressLint("StaticFieldLeak")
object AppLogger 
{
    // 1024 * 1024 * 100 = 104857600 bytes. init passes this to FileStreamLogger.Config, and
    // writeToFile uses it as the limit on the directory's total size.
    private const val MAX_SIZE_FILE = 1024 * 1024 * 100 // 100 Megabyte
    private const val MAX_QTY_FILES = 7   // Purge oldest file when more files than this exist

    // Assigned only in init. If a log call comes before init, the exception from reading it is
    // caught and printed in writeToFile.
    private lateinit var context: Context

    // ================================================ State

    private var enabled             = true

    private var defaultTag          = "*ble:v"
    private var fileLogging         = true

    // ================================================ Private Methods

    private fun logWithCaller(customTag: String, msg: String) 
    {
        if (!enabled) return

        val stack       = Thread.currentThread().stackTrace
        val callerIndex = findCallerIndex(stack)
        // The stack from getStackTrace includes this logger's own frames, so the caller is found
        // by searching rather than taken at a fixed depth.
        val caller      = stack[callerIndex]

        val tag         = resolveTag(caller, customTag)
        val formattedMsg = "(${caller.fileName}:${caller.lineNumber}).${caller.methodName}:  $msg"

        if (fileLogging)  writeToFile(tag, formattedMsg)
    }

    private fun resolveTag(element: StackTraceElement, customTag: String): String 
    {
        // A customTag that is empty or only whitespace falls back to the simple class name, so
        // "doag.Scanner" becomes "Scanner".
        return if (customTag.isNotBlank()) 
        {
            customTag
        } 
        else 
        {
            element.className.substringAfterLast(".")
        }
    }
    
    // First stack frame after this logger's own that is outside this logger and DebugLog and not
    // a log* method: the code that called DebugLog or AppLogger
    private fun findCallerIndex(elements: Array<StackTraceElement>): Int 
    {
        // The scan starts at the first AppLogger frame, so frames from getStackTrace and the VM
        // that sit above it are never chosen.
        for (i in elements.indexOfFirst { it.className == AppLogger::class.java.name } until elements.size) 
        {
            if (elements[i].className != AppLogger::class.java.name &&
                elements[i].className != DebugLog::class.java.name &&
                !elements[i].methodName.startsWith("log")) 
            {
                return i
            }
        }
        return -1
    }

    private fun writeToFile(tag: String, msg: String) 
    {
        try 
        {

            if (fileLogging) 
            {
                // If getExternalFilesDir returns null, the folder becomes the string "null".
                val folder: String = context.getExternalFilesDir(null)?.getPath().toString()
                val dir = File(folder)

                val files = dir.listFiles()

                // At most one file is removed per call. For example, 8 files (more than 7) causes
                // exactly the oldest one to be deleted before this message is logged.
                if (files != null && (files.size > MAX_QTY_FILES || files.sumOf { it.length() } > MAX_SIZE_FILE)) 
                {
                    // Sorts ascending by lastModified, so files[0] is the oldest file.
                    Arrays.sort(files, FileAgeComparator())
                    files[0].delete()
                }

                // Every public log method ends up here at ERROR priority.
                // StreamLog.log checks the installed validator before it hands msg to the logger.
                StreamLog.log(Priority.ERROR, tag) { msg }
            }
        }
        catch(e: Exception)
        {
            // Failures are printed and not rethrown, so a logging call never throws to its caller.
            e.printStackTrace()
        }
    }


    // ================================================ Public Methods

    fun init(context: Context) 
    {
        this.context = context

        val packageManager  = context.packageManager
        val packageName     = context.packageName
        val packageInfo     = packageManager?.getPackageInfo(packageName, 0)
        val internalDir     = context.filesDir
        val externalDir     = context.getExternalFilesDir(null)
        // Becomes -1 when package info is unavailable.
        val myVersionCode   = packageInfo?.versionCode?.toLong() ?: -1L
        val myVersionName   = packageInfo?.versionName ?: ""
        val app             = FileStreamLogger.Config.App(myVersionCode, myVersionName)
        val device          = String.format("%s %s", Build.MANUFACTURER, Build.DEVICE)

        // After install, each message goes to both KotlinStreamLogger and FileStreamLogger.
        StreamLog.install(
            CompositeStreamLogger(
                KotlinStreamLogger(),
                FileStreamLogger(FileStreamLogger.Config(
                        MAX_SIZE_FILE,
                        internalDir,
                        externalDir,
                        app,
                        FileStreamLogger.Config.Device(device, Build.VERSION.SDK_INT)
                    )
                )
            )
        )
    }

    // Follows the same path and priority as logVerbose. Only the method name differs.
    fun logDebug(msg: String, customTag: String) 
    {
        logWithCaller(customTag, msg)
    }

    fun logVerbose(msg: String, customTag: String) 
    {
        logWithCaller(customTag, msg)
    }
}
