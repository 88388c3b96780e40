package obleno;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's process-wide configuration: for now the executors its work runs on (general tasks,
 * one background queue, network calls).
 */
public final class AppConfig2 {

    public static final Executor executor = Executors.newCachedThreadPool();
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final Executor networkExecutor = Executors.newCachedThreadPool();

    private AppConfig2() {
    }
}
