package obleno.notification;

/**
 * Marks who raises the interactive ads' notifications (the DalteRen engine).
 */
public interface NotificationConfig {
}
