package mobi.ixtevan.push;

/**
 * The push receiver the manifest declares: the push client's receiver, which hands each push and
 * registration on to the app's GCMIntentService.
 */
public class PushReceiver extends PushConfig {
}
