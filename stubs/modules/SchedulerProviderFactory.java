// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's installations API.
package modules;

import parser.NumberParser;

import javax.inject.Provider;

public final class SchedulerProviderFactory {

    private SchedulerProviderFactory() {
    }

    public static Provider<NumberParser> create(AppModule module) {
        return () -> module.scheduler;
    }
}
