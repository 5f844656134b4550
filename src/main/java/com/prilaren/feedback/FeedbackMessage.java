package com.prilaren.feedback;

/**
 * One row of the feedback conversation: a message the user sent, or a reply shown to the user.
 */
public class FeedbackMessage {
    public static final int STATE_SENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    public String content;
    public boolean fromUser;
    public long time;
    public int state = STATE_SENT;

    public FeedbackMessage(String content, boolean fromUser) {
        this.content = content;
        this.fromUser = fromUser;
        this.time = System.currentTimeMillis();
    }
}
