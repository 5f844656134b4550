package app.timelapse;

import java.util.TimerTask;

public class FrameCaptureTask extends TimerTask {

    public final TimeLapseHost host;

    public FrameCaptureTask(TimeLapseHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Stays on the timer thread: converting the frame and waiting for the exporter must not
        // block the main thread.
        host.takeFrame();
    }
}
