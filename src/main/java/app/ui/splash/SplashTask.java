/*
 * Runnable that calls onSplashFinished on the given SplashActivity, on whichever thread runs it.
 */
package app.ui.splash;

import com.prilaren.procamera.activity.splash.SplashActivity;

public final class SplashTask implements Runnable {
  public final SplashActivity splashActivity;


  public SplashTask(SplashActivity splashActivity) {
    this.splashActivity = splashActivity;
  }


  @Override
  public final void run() {
    splashActivity.onSplashFinished();
  }
}
