/*
 * Stand-in for the wandroid traceroute library (com.wandroid:traceroute), written from the app's
 * calls. The library ships its own traceroute executable; this stand-in runs the trace with what
 * the device has: the system traceroute when there is one, else ping with a rising TTL, else
 * InetAddress reachability with a rising TTL.
 */
package com.wandroid.traceroute

import android.util.Log
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

object TraceRoute {

    private const val TAG = "TraceRoute"
    private const val MAX_HOPS = 30
    private const val HOP_TIMEOUT_SECONDS = 2
    private val FROM_ADDRESS = Regex("[Ff]rom ([0-9A-Fa-f.:]+)")

    /**
     * Traces the route to [hostname]. When [async] is false the trace runs on the calling thread
     * and its result is returned; when true it runs on a new thread, its result is logged, and
     * null is returned at once.
     */
    @JvmStatic
    fun traceRoute(hostname: String, async: Boolean): TraceRouteResult? {
        if (async) {
            Thread {
                val result = trace(hostname)
                Log.d(TAG, "trace $hostname ended with ${result.code}:\n${result.message}")
            }.start()
            return null
        }
        return trace(hostname)
    }

    private fun trace(hostname: String): TraceRouteResult {
        val target = try {
            InetAddress.getByName(hostname)
        } catch (e: Exception) {
            return TraceRouteResult(-1, "traceroute: unknown host $hostname")
        }
        findExecutable("traceroute")?.let { return runTraceroute(it, hostname) }
        findExecutable("ping")?.let { return pingWithTtl(it, hostname, target) }
        return reachWithTtl(hostname, target)
    }

    private fun findExecutable(name: String): String? {
        val path = System.getenv("PATH").orEmpty().split(File.pathSeparator) +
                listOf("/system/bin", "/system/xbin", "/bin", "/usr/bin", "/usr/sbin")
        return path.filter { it.isNotEmpty() }
            .map { File(it, name) }
            .firstOrNull { it.isFile && it.canExecute() }
            ?.path
    }

    private fun runTraceroute(executable: String, hostname: String): TraceRouteResult {
        val out = exec(
            listOf(executable, "-n", "-m", MAX_HOPS.toString(), "-w", HOP_TIMEOUT_SECONDS.toString(), hostname),
            (MAX_HOPS * 3 * HOP_TIMEOUT_SECONDS + 5).toLong()
        ) ?: return TraceRouteResult(-1, "traceroute: could not run $executable")
        return TraceRouteResult(out.first, out.second)
    }

    /**
     * One ping a hop: a hop that is not the destination answers "Time to live exceeded" from its
     * own address; the destination answers the echo itself, which ends the trace.
     */
    private fun pingWithTtl(executable: String, hostname: String, target: InetAddress): TraceRouteResult {
        val lines = StringBuilder("traceroute to $hostname (${target.hostAddress}), $MAX_HOPS hops max\n")
        for (ttl in 1..MAX_HOPS) {
            val start = System.nanoTime()
            val out = exec(
                listOf(executable, "-n", "-c", "1", "-t", ttl.toString(), "-W", HOP_TIMEOUT_SECONDS.toString(), target.hostAddress),
                (HOP_TIMEOUT_SECONDS + 3).toLong()
            ) ?: return TraceRouteResult(-1, lines.append("ping: could not run $executable").toString())
            val millis = (System.nanoTime() - start) / 1_000_000
            val reached = out.second.contains("bytes from")
            val hop = if (reached) target.hostAddress else FROM_ADDRESS.find(out.second)?.groupValues?.get(1)
            lines.append(ttl).append("  ").append(hop?.let { "$it  $millis ms" } ?: "*").append('\n')
            if (reached) {
                return TraceRouteResult(0, lines.toString())
            }
        }
        return TraceRouteResult(1, lines.toString())
    }

    /**
     * Without ping, only the hop count at which the destination first answers can be found; the
     * hops before it are shown as "*".
     */
    private fun reachWithTtl(hostname: String, target: InetAddress): TraceRouteResult {
        val lines = StringBuilder("traceroute to $hostname (${target.hostAddress}), $MAX_HOPS hops max\n")
        for (ttl in 1..MAX_HOPS) {
            val start = System.nanoTime()
            val reached = try {
                target.isReachable(null, ttl, HOP_TIMEOUT_SECONDS * 1000)
            } catch (e: Exception) {
                return TraceRouteResult(-1, lines.append("traceroute: ${e.message}").toString())
            }
            val millis = (System.nanoTime() - start) / 1_000_000
            if (reached) {
                lines.append(ttl).append("  ").append(target.hostAddress).append("  ").append(millis).append(" ms\n")
                return TraceRouteResult(0, lines.toString())
            }
            lines.append(ttl).append("  *\n")
        }
        return TraceRouteResult(1, lines.toString())
    }

    /**
     * Runs a command and returns its exit code with its output (stderr merged), or null when it
     * could not be started. A command that outlives [timeoutSeconds] is killed and gives -1.
     */
    private fun exec(command: List<String>, timeoutSeconds: Long): Pair<Int, String>? {
        val process = try {
            ProcessBuilder(command).redirectErrorStream(true).start()
        } catch (e: Exception) {
            return null
        }
        val output = StringBuilder()
        val reader = Thread {
            process.inputStream.bufferedReader().useLines { lines -> lines.forEach { output.append(it).append('\n') } }
        }
        reader.start()
        val finished = process.waitFor(timeoutSeconds, TimeUnit.SECONDS)
        if (!finished) {
            process.destroy()
        }
        reader.join(1000)
        return (if (finished) process.exitValue() else -1) to output.toString()
    }
}
