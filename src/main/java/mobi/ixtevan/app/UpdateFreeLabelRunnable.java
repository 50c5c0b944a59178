/*
 * Sets the home screen's free label to totalSize minus usedSize, formatted by
 * HomePageActivity.formatSizeValue; for example, a total of 1000 with 400 used formats 600.
 */
package mobi.ixtevan.app;

class UpdateFreeLabelRunnable implements Runnable {
	   
	 final HomeMailboxListener listener;
	
	 UpdateFreeLabelRunnable( HomeMailboxListener listener ) {
		 this.listener = listener;
	 }
	 
	  @Override
	  public void run() {
	   
		 listener.activity.sizeRemainingText.setText( listener.activity.getResources().getString( R.string.free_label, HomePageActivity.formatSizeValue( 
			 this.listener.activity.cloudManager.totalSize - this.listener.activity.cloudManager.usedSize 
		 ) ) );
		 
		}
	   
	 }
