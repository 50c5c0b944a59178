/*
 * Holds a StatusRunnable and a status message. Its switch has only a default case, so run returns
 * at once for every sequence value.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class ResultRunnable2 implements Runnable {

    final StatusRunnable outer;
    private final Message2 message;

    ResultRunnable2(StatusRunnable runnable, Message2 message) {
        outer = runnable;
        this.message = message;
    }

    public void run() {
        switch (message.sequence) {
            default:
                return;
        }
    }
}
