/*
 * Runs the logcat command to dump the current log buffer with timestamps and optional filter
 * specs, and returns the lines it read. Every line is also echoed through Logger.info.
 * collectErrorLogcat narrows the dump to error level. saveLogcatToFile writes those error lines to
 * log/logcat.txt under the app's files directory and returns the absolute path, or "" when there
 * is nothing to write or a step fails.
 */
package com.talvidor.commonmodule.feedback.log;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

public class LogCatCollector {

    private static final String TAG = "LogCatCollector";

    /**
     * 获取日志输出
     */
    public static ArrayList<String> collectLogcat(String[] filterSpecs) {
        ArrayList<String> resultLogcatList = new ArrayList<>();
        ArrayList<String> argvList = new ArrayList<>();

        // 格式化日志信息
        argvList.add("-v");
        argvList.add("time");

        // 添加过滤
        if (filterSpecs != null) {
            // Filter specs follow "-v time". Example: {"-s", "*:E"} produces the command "logcat
            // -d -v time -s *:E".
            argvList.addAll(Arrays.asList(filterSpecs));
        }

        try {
            // 获取日志
            ArrayList<String> logcatList = new ArrayList<>();
            logcatList.add("logcat");
            logcatList.add("-d");
            logcatList.addAll(argvList);

            // 使Command
            Logger.debug(TAG, logcatList.toString());
            // The -d flag makes logcat exit after dumping, so readLine reaches end of stream
            // instead of blocking on a live log.
            Process process = Runtime.getRuntime().exec(logcatList.toArray(new String[0]));
            InputStreamReader r = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(r);
            try {
                String log;
                // 获取日志
                while ((log = br.readLine()) != null) {
                    Logger.info(TAG, log);
                    resultLogcatList.add(log);
                }
            } finally {
                // Runs even if reading throws, so the process is destroyed and the reader closed
                // on every path out of the loop.
                process.destroy();
                br.close();
            }
        } catch (IOException e) {
            // Lines read before the IOException are still returned. For the log message, the specs
            // are joined with "---" after each one, e.g. "-s---*:E---".
            String filterLog = "";
            if (filterSpecs != null && filterSpecs.length > 0) {
                for (String str : filterSpecs) {
                    filterLog = filterLog + str;
                    filterLog = filterLog + "---";
                }
            }
            Logger.info(TAG, StringUtils.format("collectAndSendLog failed, filterSpecs:%s", new Object[]{filterLog}), e);
        }
        return resultLogcatList;
    }

    /**
     * 将错误日志保存到本地变为文件
     *
     * @return 返回文件的绝对地址
     */
    public static String saveLogcatToFile() {
        RandomAccessFile randomAccessFile = null;
        try {
            ArrayList<String> logcats = collectErrorLogcat();
            // Nothing to write gives "", the same value returned on failure, so callers cannot
            // tell the two apart.
            if (logcats == null || logcats.isEmpty()) {
                return "";
            }
            File filesDir = BaseApplication.instance.getFilesDir();
            if (filesDir == null) return "";
            File dir = new File(filesDir.getAbsolutePath() + File.separator + "log", "logcat.txt");
            // The old file is deleted and recreated because RandomAccessFile in "rw" mode writes
            // from the start without truncating, which would leave the tail of a longer earlier
            // file behind.
            if (dir.exists()) {
                dir.delete();
            }
            dir.getParentFile().mkdirs();
            dir.createNewFile();
            randomAccessFile = new RandomAccessFile(dir, "rw");
            Logger.info(TAG, "logcat line size :" + logcats.size());
            for (String logcat : logcats) {
                // Each line is encoded with the platform default charset and ended with CRLF.
                randomAccessFile.write(logcat.getBytes());
                randomAccessFile.writeBytes("\r\n");
            }
            // The path is returned only after every line is written; any exception falls through
            // to return "" once the finally block has closed the file.
            return dir.getAbsolutePath();
        } catch (Exception e) {
            Logger.info(TAG, "write logcat to file error", e);
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (Exception e) {
                Logger.info(TAG, "randomAccessFile close error", e);
            }
        }
        return "";
    }

    /**
     * 获取错误类型的日志
     */
    public static ArrayList<String> collectErrorLogcat() {
        // 获取Error类型的日志
        return collectLogcat(new String[]{"-s", "*:E"});
    }

}
