/*
 * Measures TCP connect time, on port 443, to every address a domain resolves to, and returns the
 * results as a text report. exec resolves the domain through getRemoteDomainIP, runs connectByIP
 * for each address, and joins the per-address blocks with newlines. connectByIP calls socketByIP
 * up to four times and reads its negative return values as failure kinds.
 */
package com.talvidor.accountmodule.diagnose.probe

import okhttp3.Dns
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * 单域名TelnetProbe
 */
class TelnetProbe(val domain: String) : DiagnoseTask {
    override val key: String
        get() = "Telnet: $domain"

    /**
     * Always returns success: a failed lookup gives an empty address list, which becomes an empty
     * report.
     */
    override fun exec(): Result<String> {
        return Result.success(
            getRemoteDomainIP().joinToString("\n") { item -> connectByIP(item) }
        )
    }

    private fun getRemoteDomainIP(): List<InetAddress> {
        val result = try {
            // If OkHttp's system lookup throws, InetAddress.getAllByName is tried instead; if that
            // also throws, the outer catch returns an empty list.
            Dns.SYSTEM.run {
                runCatching {
                    lookup(domain)
                }.getOrElse {
                    InetAddress.getAllByName(this@TelnetProbe.domain)?.asList() ?: emptyList()
                }
            }.filter { !it.hostAddress.isNullOrEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<InetAddress>()
        }
        return result
    }

    /**
     * 连接ip ,计算时间
     * @param address ip地址
     */
    private fun connectByIP(address: InetAddress): String {
        val builder = StringBuilder()
        builder.append("Connect to host: ${address.hostAddress}...").append("\n")
        // Each timeout adds 4000 ms to the next attempt's limit, so three timeouts in a row use
        // 6000, 10000 and 14000 ms.
        var timeOut = 6000
        val list = mutableListOf<Int>()
        var errorCount = 0 //连续失败计数，大于2的时候跳出循环
        var time = 0
        for (i in 1..4) {
            // Three failures in a row skip the fourth attempt, and a success resets the count to
            // zero.
            if (errorCount > 2) {
                break
            }
            time = socketByIP(InetSocketAddress(address, 443), timeOut)
            if (time == -110) {
                timeOut += 4_000
            }
            when {
                time < 0 -> errorCount++
                else -> errorCount = 0
            }
            builder.append("$i's time=${
                when (time) {
                    -1 -> "Error"
                    -110 -> "TimeOut"
                    -112 -> "IOException"
                    else -> {
                        list.add(time)
                        time
                    }
                }
            }, ")
        }
        // Only successful times are averaged; if no attempt succeeded, average() returns NaN.
        builder.append("average=${list.average()}")
        return builder.toString()
    }

    /**
     * 连接ip
     * @param socketAddress ip地址
     * @return 连接耗时(ms)，超时返回-110，IO异常返回-112，其他异常返回-1
     */
    private fun socketByIP(socketAddress: InetSocketAddress, timeOut: Int): Int {
        var time = 0
        var socket: Socket? = null
        try {
            socket = Socket()
            val startTime = System.currentTimeMillis()
            socket.connect(socketAddress, timeOut)
            time = (System.currentTimeMillis() - startTime).toInt()
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            time = -110
        } catch (e: IOException) {
            e.printStackTrace()
            time = -112
        } catch (e: Exception) {
            e.printStackTrace()
            time = -1
        } finally {
            try {
                socket?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return time
    }
}
