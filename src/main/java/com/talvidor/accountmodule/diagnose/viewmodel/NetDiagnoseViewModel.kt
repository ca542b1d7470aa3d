/*
 * Runs a batch of network diagnostic tasks, reports their progress and log text to observers, and
 * lets the user send the resulting log file by email. startDiagnose resets state through clear,
 * fills tasks from buildTaskList and starts asyncNetDiagnose on the main dispatcher.
 * asyncNetDiagnose runs every task concurrently, removes each finished task from the published
 * list and appends its output to allLog. When all tasks end or the time limit passes, the log is
 * written to logFile, which sendEmail later attaches.
 */
package com.talvidor.accountmodule.diagnose.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import okio.buffer
import okio.sink
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.diagnose.probe.AppInfoTask
import com.talvidor.accountmodule.diagnose.probe.DiagnoseTask
import com.talvidor.accountmodule.diagnose.probe.DnsLookupTask
import com.talvidor.accountmodule.diagnose.probe.HttpCheckTask
import com.talvidor.accountmodule.diagnose.probe.ShellCommandTask
import com.talvidor.accountmodule.diagnose.probe.TelnetProbe
import com.talvidor.accountmodule.diagnose.probe.TracerouteProbe
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.base64.encode
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.date.format3
import com.talvidor.core.ktx.date.now
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.networkapi.logging.Logger2
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class NetDiagnoseViewModel : AppViewModel<Int>() {

    private var running = false

    /**
     * Holds the tasks still pending during a run; finished tasks are removed from it, so its size
     * drives progress.
     */
    private val taskData = ObservableData<List<DiagnoseTask>>(ArrayList())
    val taskLiveData: LiveData<List<DiagnoseTask>> = taskData

    private val progressData = ObservableData<Int>()
    val progressLiveData: LiveData<Int> = progressData

    private val logData = ObservableData<String>()
    val logLiveData: LiveData<String> = logData

    /**
     * Full task list for the current run; its size is the divisor for progress and is not changed
     * while tasks execute.
     */
    private val tasks = ArrayList<DiagnoseTask>()

    private val logFile by lazy { Logger2.getLogFile(BaseApplication.instance) }

    /**
     * Accumulates the whole run's log text; clear replaces it with a new buffer, and it is written
     * out at the end of a run.
     */
    private var allLog = StringBuffer()

    fun isRunning() = running
    fun setRunning(value: Boolean) {
        running = value
    }

    /**
     * Resets every observable to its empty state; the published list is cleared in place rather
     * than replaced.
     */
    fun clear() {
        tasks.clear()
        taskData.value = taskData.value.orEmpty().apply {
            clear()
        }
        progressData.value = 0
        logData.value = ""
        allLog = StringBuffer()
    }

    fun startDiagnose() {
        clear()
        tasks.addAll(buildTaskList())
        // Publishes the pending list before any task starts, so observers see all tasks with
        // progress at 0.
        taskData.value = taskData.value.orEmpty().also {
            it.addAll(tasks)
        }
        viewModelScope.launch(Dispatchers.Main) {
            this@NetDiagnoseViewModel.asyncNetDiagnose()
        }
    }

    fun sendEmail(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.Network_Issue_Dgn_1003)
            )
            putExtra(Intent.EXTRA_TEXT, "")
            type = "text/plain"
            type = "message/rfc822"
        }
        var uri: Uri
        // From Android N on, plain file URIs are not passed to other apps, so the log goes through
        // a FileProvider using the package-name authority, with a read grant for the receiving
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                logFile
            )
        } else {
            uri = Uri.fromFile(logFile)
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(Intent.createChooser(intent, "send email"))
    }

    private suspend fun asyncNetDiagnose(
        defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
        mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        val startTime = System.currentTimeMillis()
        logData.value =
            "Net Diagnose start tasks: ${tasks.size}  \nDate:${now.format3()} \n"
        allLog.append(logData.value.orEmpty()).appendLine()
        // All tasks run in parallel; the whole batch is limited to five minutes
        withTimeoutOrNull(1000 * 60 * 5.toLong()) {
            tasks.map { task ->
                async(defaultDispatcher) {
                    val start = System.currentTimeMillis()
                    Logger2.log("NetDiagnoseTask", "start $start: ${Thread.currentThread().name}: ${task.key}")
                    // A failed task still yields a log entry, holding its exception message or an
                    // empty string.
                    val ret = task.exec().getOrElse {
                        it.message.orEmpty()
                    }
                    val logCurr = SpannableStringBuilder()
                        .appendLine("========================= ${task.javaClass.simpleName} ===============================")
                        .appendLine("task: ${task.key}")
                        .appendLine(ret)
                        .appendLine("Cast: ${System.currentTimeMillis() - start}")
                        .toString()
                    Logger2.log("NetDiagnoseTask", "end ${System.currentTimeMillis() - start}: ${task.key}")
                    // Launched as a child of this async block, so awaitAll also waits for this UI
                    // update; running on the main dispatcher keeps list edits and log appends
                    // serial.
                    launch(mainDispatcher) {
                        val data = taskData.value.orEmpty()
                        data.removeAll {
                            task.key == it.key
                        }
                        // With 7 tasks and 5 still pending, the progress line gives 100 - 500 / 7
                        // = 100 - 71 = 29; max keeps an empty task list from dividing by zero.
                        taskData.value = data
                        // Progress is the share of finished tasks, in percent
                        progressData.value = 100 - taskData.value.orEmpty().size * 100 / max(tasks.size, 1)
                        logData.value = logCurr
                        allLog.append(logCurr).appendLine()
                    }
                }
            }.awaitAll()
        }
        // Reached either after every task finishes or after the timeout cancels the rest; both
        // cases end with an empty list and progress at 100.
        logData.value = "All End Cast: ${System.currentTimeMillis() - startTime}"
        Logger2.log("NetDiagnoseTask", "all time: ${System.currentTimeMillis() - startTime}")
        allLog.append(logData.value.orEmpty()).appendLine()
        taskData.value = taskData.value.orEmpty().also {
            it.clear()
        }
        progressData.value = 100
        // The collected log is written to the log file Base64-encoded
        withContext(ioDispatcher) {
            // sink(false) overwrites the file, so it holds only the latest run.
            logFile.sink(false).buffer().use {
                it.writeUtf8(allLog.toString().encode())
            }
        }
    }

    /**
     * Starts with the app-info and public-IP checks, then adds probes for each configured API host
     * and for each remotely configured host; distinctBy keeps the first task for each key.
     */
    private fun buildTaskList(): List<DiagnoseTask> {
        return mutableListOf<DiagnoseTask>().apply {
            add(AppInfoTask())
            add(HttpCheckTask("https://checkip.amazonaws.com/", "公网出口 IP"))
            HostConfig.ApiType.values().forEach { apiType ->
                val raw = DnsManager.getRawUrl(apiType).orEmpty()
                val url = try {
                    // A throwing lookup becomes an empty string, which the check below skips.
                    DnsManager.getUrl(apiType)
                } catch (e: Throwable) {
                    ""
                }
                if (url.startsWith("http") && raw.isNotEmpty()) {
                    // Only these API types also get telnet and traceroute probes; every qualifying
                    // type gets a DNS lookup and a ping of 5 packets with a 100-byte payload.
                    when (apiType) {
                        HostConfig.ApiType.QUOTEAPI_GW,
                        HostConfig.ApiType.TRADEAPI_GLOBAL,
                        HostConfig.ApiType.TRADEAPI_HK,
                        HostConfig.ApiType.TRADEAPI_US,
                        HostConfig.ApiType.USERAPI,
                        HostConfig.ApiType.NEW_USERAPI,
                        HostConfig.ApiType.NEW_SOCIALAPI -> {
                            add(TelnetProbe(raw))
                            add(TracerouteProbe(raw))
                        }
                        else -> {}
                    }
                    add(DnsLookupTask(raw))
                    add(ShellCommandTask("ping -c 5 -s 100 $raw"))
                }
            }
            val config = ABTestManager.getInstance()
                .getExt("key_net_diagnose_hosts", true).orEmpty()
            // Malformed or absent JSON yields null, so no extra hosts or curl commands are added.
            runCatching {
                gsonFor(true).fromJson(config, DiagnoseConfig::class.java)
            }.getOrNull()?.let {
                it.hosts.forEach { host ->
                    add(TelnetProbe(host))
                    add(TracerouteProbe(host))
                    add(DnsLookupTask(host))
                    add(ShellCommandTask("ping -c 5 -s 100 $host"))
                }
                it.curlList.forEach {
                    add(ShellCommandTask("curl -v $it"))
                }
            }
        }.distinctBy { it.key }
    }
}
