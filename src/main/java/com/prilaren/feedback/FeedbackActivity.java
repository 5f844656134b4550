package com.prilaren.feedback;

import com.risingcabbage.hd.camera.cn.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import app.core.feedback.FeedbackKeyboardListener;
import app.layout.KeyboardVisibilityListener;
import app.main.service.stats.StatsManager;
import app.util2.AppUtils;
import app.util3.ThrottleUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Feedback page opened from the uninstall page. Each message is posted to the feedback server
 * through StatsManager and shown in the list with its send state; a thank-you reply follows each
 * accepted message.
 */
public class FeedbackActivity extends AppCompatActivity {

    public static final long FEEDBACK_TYPE = 2L;

    public ImageView backButton;
    public RecyclerView messageListView;
    public EditText inputText;
    public TextView sendButton;
    public MessageAdapter messageAdapter;
    public KeyboardVisibilityListener keyboardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        backButton = findViewById(R.id.ivBack);
        messageListView = findViewById(R.id.rvMessage);
        inputText = findViewById(R.id.etInput);
        sendButton = findViewById(R.id.tvSend);

        messageAdapter = new MessageAdapter();
        messageListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        messageListView.setAdapter(messageAdapter);
        messageAdapter.addMessage(new FeedbackMessage(getString(R.string.feedback_greeting), false));

        keyboardListener = new KeyboardVisibilityListener(findViewById(R.id.rootView), new FeedbackKeyboardListener(this));

        backButton.setOnClickListener(v -> finish());
        sendButton.setOnClickListener(v -> sendMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardListener != null) {
            keyboardListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }

    public final void sendMessage() {
        if (!ThrottleUtil.isIntervalElapsed(300L)) {
            return;
        }
        String content = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(getString(R.string.feedback_empty));
            return;
        }
        inputText.setText("");
        FeedbackMessage message = new FeedbackMessage(content, true);
        message.state = FeedbackMessage.STATE_SENDING;
        messageAdapter.addMessage(message);
        messageListView.scrollToPosition(messageAdapter.getLastPosition());

        try {
            StatsManager.Holder.INSTANCE.setFeedbackType(FEEDBACK_TYPE);
            StatsManager.Holder.INSTANCE.sendFeedback(content, true, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("FeedbackActivity", "sendMessage: ", e);
                    runOnUiThread(() -> onMessageSent(message, false));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean success = response.isSuccessful();
                    response.close();
                    runOnUiThread(() -> onMessageSent(message, success));
                }
            });
        } catch (Exception e) {
            Log.e("FeedbackActivity", "sendMessage: ", e);
            onMessageSent(message, false);
        }
    }

    /**
     * Runs on the UI thread. Dropped once the page is finishing or destroyed.
     */
    public final void onMessageSent(FeedbackMessage message, boolean success) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        message.state = success ? FeedbackMessage.STATE_SENT : FeedbackMessage.STATE_FAILED;
        messageAdapter.updateMessage(message);
        if (success) {
            messageAdapter.addMessage(new FeedbackMessage(getString(R.string.uninstall_Thank_you_for_your_feedback), false));
        } else {
            AppUtils.showToast(getString(R.string.feedback_send_failed));
        }
        messageListView.scrollToPosition(messageAdapter.getLastPosition());
    }
}
