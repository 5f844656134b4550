package com.prilaren.crash.acitivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Debug screen: the crash logs kept in the app's files dir under "crash", newest first.
 */
public class CrashBrowseActivity extends Activity {

    public static final String CRASH_DIR = "crash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_text);
        ((TextView) findViewById(R.id.tv_debug_title)).setText(R.string.debug_crash_title);
        findViewById(R.id.tv_debug_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_debug_action).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_debug_content)).setText(readLogs());
    }

    public CharSequence readLogs() {
        File[] files = new File(getFilesDir(), CRASH_DIR).listFiles();
        if (files == null || files.length == 0) {
            return getString(R.string.debug_crash_empty);
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        StringBuilder text = new StringBuilder();
        for (File file : files) {
            text.append("== ").append(file.getName()).append('\n');
            try {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                text.append(e);
            }
            text.append("\n\n");
        }
        return text;
    }
}
