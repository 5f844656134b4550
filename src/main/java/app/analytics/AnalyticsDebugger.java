/*
 * Holds the debug analytics state that the task classes share: version records, watched version
 * events, recorded events and the names already recorded. The methods here post their list changes
 * to one single-thread executor, so those tasks run one at a time in queue order. start() creates
 * the executor and queues the reading of two JSON files from the app's files directory, and
 * flush() queues writing them back. broadcastEvent sends a recorded event out in a broadcast
 * Intent when the float window flag is on.
 */
package app.analytics;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import app.json.JsonUtils;
import app.util2.AppUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsDebugger {
    /**
     * Names recorded once already, keyed by event name only. start() replaces it with an empty
     * map, so each run records a non-watched event once more.
     */
    public Map<String, Boolean> sentEvents;

    public volatile boolean eventRecordingEnabled = false;
    public volatile boolean debugEnabled = false;
    public volatile boolean floatWindowEnabled = false;

    public List<EventRecord> eventRecords;
    public List<VersionRecord> versionRecords;
    public List<VersionEvent> versionEvents;

    public long lastFlushTime;

    public ExecutorService executor;

    // Allows a flush at most once every ten seconds.
    public static boolean shouldFlush(AnalyticsDebugger tracker) {
        // lastFlushTime starts at 0, so the first check passes, and it moves only when a flush is
        // allowed: after a flush at 50000 ms, a call at 59000 ms is refused and one at 60001 ms
        // passes.
        long now = System.currentTimeMillis();
        if (now - tracker.lastFlushTime > 10000L) {
            tracker.lastFlushTime = now;
            return true;
        }
        return false;
    }

    /**
     * The instance is built when this holder class is first initialized, which getInstance
     * triggers; the constructor ignores its null argument.
     */
    public static final class SingletonHolder {
        public static AnalyticsDebugger instance = new AnalyticsDebugger(null);
    }

    public static AnalyticsDebugger getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Orders records by the digits of their version: every non-digit is stripped and the rest is
     * parsed as an int, then the decimal strings are compared digit by digit with the larger digit
     * first. Example: "1.9" gives 19 and "1.10" gives 110; the first digits match, then '1' minus
     * '9' is -8, so "1.9" sorts before "1.10". When one digit string is a prefix of the other, the
     * longer one comes first.
     */
    public Comparator<VersionRecord> versionComparator = new Comparator<VersionRecord>() {
        @Override
        public int compare(VersionRecord o1, VersionRecord o2) {
            int n1 = -1;
            try {
                // -1 marks a null version, one with no digits, or one with too many digits for an
                // int; such a record sorts after any record that parsed.
                n1 = Integer.parseInt(o1.version.replaceAll("[^\\d]", ""));
            } catch (Exception e) {
            }
            int n2 = -1;
            try {
                n2 = Integer.parseInt(o2.version.replaceAll("[^\\d]", ""));
            } catch (Exception e) {
            }
            if (n1 < 0) {
                return 1;
            }
            if (n2 < 0) {
                return -1;
            }
            String s1 = String.valueOf(n1);
            String s2 = String.valueOf(n2);
            char[] c1 = s1.toCharArray();
            char[] c2 = s2.toCharArray();
            int index = 0;
            int min = Math.min(c1.length, c2.length);
            int diff = 0;
            while (index < min && (diff = (int) c2[index] - (int) c1[index]) == 0) {
                index++;
            }
            if (diff == 0) {
                diff = c2.length - c1.length;
            }
            return diff;
        }
    };

    /**
     * Sets no fields; lists, map and executor start null until start() assigns them.
     */
    public AnalyticsDebugger(VersionRecordListType listType) {
    }

    /**
     * Turns recording on (debug builds): the records flushed by an earlier run are read back on
     * the executor before any logged event is recorded.
     */
    public void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        sentEvents = new HashMap<>();
        versionEvents = new ArrayList<>();
        File dir = AppUtils.appContext.getFilesDir();
        // The files are read on the executor, so versionRecords and eventRecords stay null until
        // this task runs; tasks queued after it on the same thread see the loaded lists.
        executor.execute(() -> {
            versionRecords = readRecords(new File(dir, "debug_version_record.json"), new VersionRecordListType().getType());
            // The events watched in the earlier run stay watched.
            for (VersionRecord record : versionRecords) {
                if (record.eventList != null) {
                    for (VersionEvent event : record.eventList) {
                        if (event.active) {
                            versionEvents.add(event);
                        }
                    }
                }
            }
            eventRecords = readRecords(new File(dir, "debug_event_record.json"), new TypeToken<LinkedList<EventRecord>>() {
            }.getType());
        });
        // debugEnabled becomes true only after executor is assigned, so code that checks it first
        // never meets a null executor.
        debugEnabled = true;
        eventRecordingEnabled = true;
    }

    /**
     * An absent or unreadable file gives an empty list.
     */
    public static <T> List<T> readRecords(File file, Type type) {
        List<T> list = null;
        if (file.exists()) {
            try {
                list = new Gson().fromJson(AppUtils.readFileToString(file.getPath()), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new LinkedList<>() : list;
    }

    public synchronized void addEvent(VersionEvent tevent) {
        if (tevent == null || !debugEnabled) {
            return;
        }
        // The duplicate check runs on the executor, so equal events queued back to back still
        // leave one entry; equalsObj decides what counts as equal.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (VersionEvent item : versionEvents) {
                    if (item.equalsObj(tevent)) {
                        return;
                    }
                }
                versionEvents.add(tevent);
            }
        });
    }

    public synchronized void addEvents(List<VersionEvent> tevents) {
        if (tevents == null || !debugEnabled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each addEvent call made here queues one more task per event, and those tasks run
                // only after this loop ends.
                for (VersionEvent item : tevents) {
                    addEvent(item);
                }
            }
        });
    }

    public void flush() {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder text;
                boolean result;

                // The two files are written in separate try blocks, so a failure on the version
                // file still lets the event file be written; a null list is skipped and still logs
                // true.
                try {
                    text = new StringBuilder();
                    if (versionRecords != null) {
                        File versionFile = new File(AppUtils.appContext.getFilesDir(), "debug_version_record.json");
                        text.append(JsonUtils.toJsonUnchecked(versionRecords));
                        AppUtils.writeStringToFile(text.toString(), versionFile.getPath());
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
                Log.e("i", "run: flush version record --> " + result);

                try {
                    text = new StringBuilder();
                    if (eventRecords != null) {
                        File eventsFile = new File(AppUtils.appContext.getFilesDir(), "debug_event_record.json");
                        text.append(JsonUtils.toJsonUnchecked(eventRecords));
                        AppUtils.writeStringToFile(text.toString(), eventsFile.getPath());
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
                Log.e("i", "run: flush event record --> " + result);
            }
        });
    }

    public final void broadcastEvent(String event) {
        if (!floatWindowEnabled || AppUtils.appContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_float_service_op");
        intent.putExtra("display", event);
        AppUtils.appContext.sendBroadcast(intent);
    }
}
