package app.billing;

/**
 * Whatever holds a DelayedTimer.
 */
public interface TimerOwner {
}
