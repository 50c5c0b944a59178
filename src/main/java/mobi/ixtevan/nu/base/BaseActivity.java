/*
 * Adds one shared progress dialog and a spinning-image loader to TemplateActivity's screens. Every
 * dialog change runs inside runOnUiThread, so worker threads reach the single progressDialog field
 * only through the UI thread, in the order they posted. showLoading and startProgress first
 * dismiss whatever dialog is up, and hideLoading clears the field. Most public methods are other
 * names that forward to one of these.
 */
package mobi.ixtevan.nu.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fendatra.util.TemplateActivity;

import mobi.ixtevan.app.R;

/**
 * The app's base screen. Subclasses name their layout with getLayoutId or getLayoutResourceId and
 * find their views in init, setupViews or initialize, which initViews calls in that order.
 * One progress dialog at a time: an indeterminate loader or a determinate progress bar.
 */
public abstract class BaseActivity extends TemplateActivity {

	/**
	 * Set and cleared only inside runOnUiThread blocks; null means no dialog is showing.
	 */
	private ProgressDialog progressDialog;

	public int getLayoutId(Bundle savedInstanceState) {
		return getLayoutResourceId(savedInstanceState);
	}

	public int getLayoutResourceId(Bundle savedInstanceState) {
		return 0;
	}

	public void initData(Bundle savedInstanceState) {
	}

	public void initViews(Bundle savedInstanceState) {
		init(savedInstanceState);
		setupViews(savedInstanceState);
		initialize(savedInstanceState);
	}

	public void init(Bundle savedInstanceState) {
	}

	public void setupViews(Bundle savedInstanceState) {
	}

	public void initialize(Bundle savedInstanceState) {
	}

	public void initListeners(Bundle savedInstanceState) {
	}

	public void showAlert(String title, String message, DialogInterface.OnDismissListener dismissListener) {
		showMessageDialog(title, message, dismissListener);
	}

	/**
	 * A message with one button; the listener gets the button's click.
	 */
	public void showDialog(String message, String buttonLabel, DialogInterface.OnClickListener listener,
			boolean cancelable) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonLabel, listener)
				.setCancelable(cancelable).show();
	}

	/**
	 * Shows the indeterminate loader, replacing any progress dialog shown. Callable from any thread,
	 * like hideLoading and the progress methods below.
	 */
	public void showLoading() {
		// runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
		// showLoading then hideLoading from a worker still ends with no dialog.
		runOnUiThread(() -> {
			dismissDialog();
			// Indeterminate, with no title and the loading string as its message.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
		});
	}

	public void hideLoading() {
		runOnUiThread(this::dismissDialog);
	}

	public void showLoader() {
		showLoading();
	}

	public void hideLoader() {
		hideLoading();
	}

	public void showProgress() {
		showLoading();
	}

	public void hideProgress() {
		hideLoading();
	}

	public void pause() {
		showLoading();
	}

	public void resume() {
		hideLoading();
	}

	/**
	 * Shows a progress bar from 0 to max, replacing any progress dialog shown.
	 */
	public void startProgress(final int max) {
		runOnUiThread(() -> {
			dismissDialog();
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(max);
			// Not cancelable, so the bar stays up until hideLoading or another show call dismisses
			// it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		});
	}

	public void showProgress(int max) {
		startProgress(max);
	}

	public void showResult(int max) {
		startProgress(max);
	}

	/**
	 * Moves the progress bar on by delta.
	 */
	public void updateProgress(final int delta) {
		runOnUiThread(() -> {
			// Ignored when no dialog is up, e.g. after hideLoading; startProgress(10) then
			// updateProgress(3) twice moves the bar to 6 of 10.
			if (progressDialog != null) {
				progressDialog.incrementProgressBy(delta);
			}
		});
	}

	private void dismissDialog() {
		if (progressDialog != null) {
			// Nulling the field after dismiss keeps a later dismiss or updateProgress away from a
			// closed dialog.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** Shows a loader image turning (the dashboards' per-type loaders). */
	public void startWheel(ImageView loader) {
		// Pivots at half the image's own width and height, so it spins about its centre, one turn
		// per 1000 ms, repeating until stopWheel clears it.
		RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(1000);
		turn.setRepeatCount(Animation.INFINITE);
		loader.setVisibility(View.VISIBLE);
		loader.startAnimation(turn);
	}

	public void stopWheel(ImageView loader) {
		// Unlike the dialog methods these do not switch threads, so call them on the UI thread.
		loader.clearAnimation();
		loader.setVisibility(View.GONE);
	}
}
