package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.service.FloatViewService;
import com.risingcabbage.hd.camera.cn.R;

import app.analytics.AnalyticsDebugger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Debug screen: the analytics events recorded so far, newest first, and a switch for the
 * floating window that shows each event as it is sent.
 */
public class EventSelectActivity extends Activity {

    public TextView contentView;
    public TextView actionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_text);
        ((TextView) findViewById(R.id.tv_debug_title)).setText(R.string.debug_event_title);
        contentView = findViewById(R.id.tv_debug_content);
        actionView = findViewById(R.id.tv_debug_action);
        findViewById(R.id.tv_debug_back).setOnClickListener(v -> finish());
        actionView.setOnClickListener(v -> toggleFloatWindow());
        refresh();
    }

    public void refresh() {
        AnalyticsDebugger debugger = AnalyticsDebugger.getInstance();
        actionView.setText(debugger.floatWindowEnabled ? R.string.debug_float_off : R.string.debug_float_on);
        List<EventRecord> records = debugger.eventRecords == null ? new ArrayList<>() : new ArrayList<>(debugger.eventRecords);
        if (records.isEmpty()) {
            contentView.setText(R.string.debug_event_empty);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        StringBuilder text = new StringBuilder();
        for (int i = records.size() - 1; i >= 0; i--) {
            EventRecord record = records.get(i);
            text.append(format.format(new Date(record.recordTime))).append("  ")
                    .append(record.version).append("  ").append(record.event).append('\n');
        }
        contentView.setText(text);
    }

    public void toggleFloatWindow() {
        AnalyticsDebugger debugger = AnalyticsDebugger.getInstance();
        debugger.floatWindowEnabled = !debugger.floatWindowEnabled;
        if (debugger.floatWindowEnabled) {
            startService(new Intent(this, FloatViewService.class));
        } else {
            stopService(new Intent(this, FloatViewService.class));
        }
        refresh();
    }
}
