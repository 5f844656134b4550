/*
 * Android CountDownTimer that keeps the TimerOwner it was built for. Its tick and finish callbacks
 * are empty, so counting down has no effect by itself.
 */
package app.billing;

import android.os.CountDownTimer;

public class DelayedTimer extends CountDownTimer {
    public final TimerOwner owner;

    public DelayedTimer(TimerOwner owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
