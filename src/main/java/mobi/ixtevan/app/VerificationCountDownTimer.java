/*
 * Counts down on the verification screen, showing the remaining time as minutes and seconds on
 * each tick and closing the screen when time runs out.
 */
package mobi.ixtevan.app;

import android.os.CountDownTimer;

/**
 * This will handle the count down call backs
 *
 */
public class VerificationCountDownTimer extends CountDownTimer {
    
    final VerificationCodeActivity activity;
    
    public VerificationCountDownTimer(VerificationCodeActivity activity, long startTime,
            long interval) {
        super(startTime, interval);
        this.activity=activity;
    }
    
    @Override
    public void onFinish() {
        this.activity.timerText.setText("done!");
        this.activity.finish();
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 125000 ms left gives 2 minutes and 5 seconds, which the padding below shows
        // as 2:05; whole hours are dropped by the modulo.
        int minutes = (int)((millisUntilFinished / 1000) / 60) % 60;
        String seconds = String.valueOf((int)(millisUntilFinished / 1000 % 60));
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        this.activity.timerText.setText(minutes + ":" + seconds);
    }
}
