/*
 * Runnable that, when run, calls stopIfIdle on the detector it was given, stopping that detector
 * if it has not started.
 */
package app.interaction;

public class StopIfIdleTask implements Runnable {
    public final InteractionDetector owner;

    public StopIfIdleTask(InteractionDetector detector) {
        this.owner = detector;
    }

    @Override
    public void run() {
        this.owner.stopIfIdle();
    }
}
