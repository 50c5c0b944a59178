/*
 * Runs on the UI thread when the connection timer expires, and closes the sync activity's
 * connections.
 */
package mobi.ixtevan.app;

class TimerFinishRunnable implements Runnable {
	   
	final ConnectionTimer timer;
	
	TimerFinishRunnable( ConnectionTimer timer ) {
		this.timer = timer;
	}
	
	@Override
	public void run() {
  	   
		timer.activity.closeConnections();
        
    }

}
