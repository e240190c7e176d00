package app.core.common.startup;

/** Posted while the splash builds its views, so it runs once the first frame is drawn. */
public class StartupMonitorRunnable implements Runnable {
    public final StartupMonitor monitor;

    public StartupMonitorRunnable(StartupMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.onFirstFrame();
    }
}
