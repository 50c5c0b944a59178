/*
 * init copies the to, from, ip, port and type string extras of the starting intent into fields,
 * then starts a SplashLoadTask that holds this activity. An extra that is missing leaves its field
 * null, because getStringExtra returns null.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseActivity;

/**
 * The launcher: keeps the push extras it was started with and lets SplashLoadTask route on.
 */
public class SplashActivity extends BaseActivity {
	String destination, source, ipAddress, port, messageType;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_splash;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		destination = getIntent().getStringExtra("to");
		source = getIntent().getStringExtra("from");
		ipAddress = getIntent().getStringExtra("ip");
		port = getIntent().getStringExtra("port");
		messageType = getIntent().getStringExtra("type");
		new SplashLoadTask(this).execute();
	}
}
