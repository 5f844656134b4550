package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.googleanalysis.debug.service.FloatViewService;
import com.risingcabbage.hd.camera.cn.R;

import app.analytics.ActivateEventsTask;
import app.analytics.AnalyticsDebugger;
import app.analytics.ClearRecordsTask;
import app.analytics.DeactivateEventsTask;
import app.analytics.FilterEventsTask;
import app.analytics.FilterVersionsTask;
import app.analytics.GetEventRecordsTask;
import app.analytics.RemoveEventTask;
import app.analytics.RemoveVersionEventsTask;
import app.analytics.ResultCallback;
import app.analytics.SortVersionsTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Debug screen: the events seen per app version, where single events or whole versions are
 * watched (every send recorded) or dropped, filtered and sorted; the analytics events recorded so
 * far, newest first; and a switch for the floating window that shows each event as it is sent.
 * The debugger's tasks run on its executor and hand their results back here.
 */
public class EventSelectActivity extends Activity {

    public TextView contentView;
    public TextView actionView;
    public EditText keywordView;
    public LinearLayout versionsView;
    public final AnalyticsDebugger debugger = AnalyticsDebugger.getInstance();
    /**
     * The versions shown last; the tasks hand back the debugger's own lists, so rows show copies.
     */
    public List<VersionRecord> shownVersions = new ArrayList<>();
    // Held here because the activate tasks keep their callback only weakly.
    public final ResultCallback<Boolean> reloadCallback = done -> runOnUiThread(this::refresh);
    public final ResultCallback<List<VersionRecord>> versionsCallback = records -> {
        List<VersionRecord> copies = new ArrayList<>();
        if (records != null) {
            for (VersionRecord record : records) {
                VersionRecord copy = new VersionRecord();
                copy.version = record.version;
                copy.eventList = record.eventList == null ? new ArrayList<>() : new ArrayList<>(record.eventList);
                copies.add(copy);
            }
        }
        runOnUiThread(() -> showVersions(copies));
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_events);
        contentView = findViewById(R.id.tv_debug_content);
        actionView = findViewById(R.id.tv_debug_action);
        keywordView = findViewById(R.id.et_debug_keyword);
        versionsView = findViewById(R.id.ll_debug_versions);
        findViewById(R.id.tv_debug_back).setOnClickListener(v -> finish());
        actionView.setOnClickListener(v -> toggleFloatWindow());
        findViewById(R.id.tv_debug_search).setOnClickListener(v -> refresh());
        findViewById(R.id.tv_debug_sort).setOnClickListener(v -> run(new SortVersionsTask(debugger, versionsCallback)));
        // Sorted first, so the newest version is the one that gets watched.
        findViewById(R.id.tv_debug_activate).setOnClickListener(v -> {
            run(new SortVersionsTask(debugger, null));
            run(new ActivateEventsTask(debugger, new WeakReference<>(reloadCallback)));
        });
        findViewById(R.id.tv_debug_deactivate).setOnClickListener(v -> {
            for (VersionRecord record : shownVersions) {
                run(new RemoveVersionEventsTask(debugger, record.version));
            }
            run(new DeactivateEventsTask(debugger, new WeakReference<>(reloadCallback)));
        });
        findViewById(R.id.tv_debug_clear).setOnClickListener(v -> {
            run(new ClearRecordsTask(debugger));
            refresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Without recording (a release build) the debugger has no executor and nothing is listed.
     */
    public void run(Runnable task) {
        if (debugger.executor != null) {
            debugger.executor.execute(task);
        }
    }

    public void refresh() {
        actionView.setText(debugger.floatWindowEnabled ? R.string.debug_float_off : R.string.debug_float_on);
        run(new FilterEventsTask(debugger, keywordView.getText().toString().trim(), versionsCallback));
        run(new GetEventRecordsTask(debugger, records -> runOnUiThread(() -> showRecords((List<EventRecord>) records))));
    }

    public void showVersions(List<VersionRecord> records) {
        shownVersions = records;
        versionsView.removeAllViews();
        for (VersionRecord record : records) {
            TextView versionRow = addRow(record.version + "  (" + record.eventList.size() + ")", 0xFFFFFFFF);
            versionRow.setOnClickListener(v -> run(new FilterVersionsTask(debugger,
                    Collections.singletonList(record.version), versionsCallback)));
            versionRow.setOnLongClickListener(v -> {
                run(new RemoveVersionEventsTask(debugger, record.version));
                for (VersionEvent event : record.eventList) {
                    event.active = false;
                }
                showVersions(shownVersions);
                return true;
            });
            for (VersionEvent event : record.eventList) {
                TextView eventRow = addRow((event.active ? "  \u25CF " : "  \u25CB ") + event.event,
                        event.active ? 0xFF5498FF : 0xFFCCCCCC);
                eventRow.setOnClickListener(v -> {
                    if (event.active) {
                        run(new RemoveEventTask(debugger, event));
                    } else {
                        debugger.addEvent(event);
                    }
                    event.active = !event.active;
                    showVersions(shownVersions);
                });
            }
        }
    }

    public TextView addRow(String text, int color) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(13);
        row.setPadding(0, 8, 0, 8);
        versionsView.addView(row);
        return row;
    }

    public void showRecords(List<EventRecord> records) {
        if (records.isEmpty()) {
            contentView.setText(R.string.debug_event_empty);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        StringBuilder text = new StringBuilder();
        for (EventRecord record : records) {
            text.append(format.format(new Date(record.recordTime))).append("  ")
                    .append(record.version).append("  ").append(record.event).append('\n');
        }
        contentView.setText(text);
    }

    public void toggleFloatWindow() {
        debugger.floatWindowEnabled = !debugger.floatWindowEnabled;
        if (debugger.floatWindowEnabled) {
            startService(new Intent(this, FloatViewService.class));
        } else {
            stopService(new Intent(this, FloatViewService.class));
        }
        actionView.setText(debugger.floatWindowEnabled ? R.string.debug_float_off : R.string.debug_float_on);
    }
}
