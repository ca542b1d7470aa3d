/*
 * Lists the app log's lines that contain the network monitor's repeat-request marker: the log is
 * read on a background executor and the matching lines are handed to the adapter on the UI thread.
 */
package org.quadarix.stocks.utils;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvidor.core.framework.baseui.activity.SafeConfigAppCompatActivity;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.networkapi.logging.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Developer option: the requests that went out again within a second, newest first, as the
 * network monitor wrote them to the app log while the repeat check is on.
 */
public class RepeatUrlRequestMonitorActivity extends SafeConfigAppCompatActivity {

    /**
     * Matched as a substring anywhere in a log line, not as a prefix.
     */
    private static final String MONITOR_LINE = "/NetworkMonitor: repeat request";

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Repeat url requests");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        setContentView(listView);
        BackgroundExecutor.getInstance().execute(() -> {
            final List<String> lines = readRepeatedRequests(Logger2.getLogFile(this));
            runOnUiThread(() -> {
                // The read may end after the screen was closed; then the lines are dropped instead
                // of being added to a finishing activity's adapter.
                if (!isFinishing()) {
                    adapter.addAll(lines);
                }
            });
        });
    }

    private static List<String> readRepeatedRequests(File logFile) {
        List<String> lines = new ArrayList<>();
        // No log file yet means an empty list, not an error.
        if (!logFile.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(MONITOR_LINE)) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            // A read failure is logged, and the lines matched before it are still returned and
            // shown.
            Logger2.logException("RepeatUrlRequestMonitor", e);
        }
        // The file is read from its start, so reversing puts the line written last at the top.
        Collections.reverse(lines);
        return lines;
    }
}
