/*
 * A single call that performs one full sync pass.
 */
package sg.vallavio.config.sync;

/**
 * Brings the local config store in step with its source; run by ConfigSyncAdapter on the sync
 * thread.
 */
public interface ConfigSyncer {

    void sync();
}
