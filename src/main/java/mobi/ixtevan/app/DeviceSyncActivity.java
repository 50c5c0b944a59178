/*
 * Runs the device-to-device side of a sync for one data type. setupViews reads the type, picks the
 * matching manager as activeManager, registers one status listener with all five managers under
 * statusUpdate, and asks the cloud for the user's device list. startServer binds a server socket
 * on a port chosen by the system and sends this device's Wi-Fi address and that port to the cloud
 * for a chosen device id. closeConnections shuts the sockets and resets the status views on the UI
 * thread. Listeners are removed both on back press and on destroy.
 */
package mobi.ixtevan.app;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import mobi.ixtevan.nu.adapter.DeviceListAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.ProgressWheel;

public class DeviceSyncActivity extends BaseActivity
{

	ConnectionTimer		connectionTimer;
	ProgressWheel		progressWheel;
	TextView			statusText, wifiText;
	LinearLayout		transferLayout;
	int					syncType;

	ServerSocket		serverSocket;
	Socket				clientSocket;

	ListView			deviceList;
	DeviceListAdapter	deviceAdapter;
	/**
	 * Stays 0 until startServer binds a socket, then holds the port the system picked.
	 */
	private int			port	= 0;

	VCardContactManager	contactsManager;
	ImageSyncManager	imageManager;
	VideoSyncManager	videoManager;
	CalendarSyncManager	calendarManager;
	SmsSyncManager		smsManager;
	/**
	 * Stays null when typeofsync is outside 1 to 5, because the switch in setupViews has no
	 * default.
	 */
	SyncTaskManager		activeManager;

	void handleMessage(Message msg)
	{
		// The long startTime is narrowed to int and used as a message code; only code 1 is
		// handled, and it only logs.
		switch ((int) msg.startTime)
		{
			case 1:
				Log.v("tavo", "sendListOfContacts");
				break;
		}

	}
	/**
	 * A single instance is built with the activity, so the object added in setupViews is the same
	 * object later passed to removeListener.
	 */
	private EventListener	statusListener	= new DeviceSyncResultListener(this);

	// Opens a server socket on a free port and announces this device's address and port
	void startServer(int deviceId)

	{

		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		// formatIpAddress turns the int from WifiManager into dotted IPv4 text; a zero address, as
		// when no Wi-Fi link is up, becomes 0.0.0.0.
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
		try
		{

			// An open socket from an earlier call is closed before rebinding, so each call ends
			// with one listening socket on a fresh port.
			if (serverSocket == null || serverSocket.isClosed())
			{
				// Port 0 asks the system for any free port; if it picks 41237, getLocalPort below
				// returns 41237 and that number is announced.
				serverSocket = new ServerSocket(0);
			}
			else
			{
				serverSocket.close();
				serverSocket = new ServerSocket(0);
			}

			port = serverSocket.getLocalPort();

			// The device id and port are sent as strings. If binding throws an IOException,
			// this call is skipped.
			CloudApi.newConnectDevice(context, deviceId + "", ip, port + "", syncType).setCallback(new DeviceSyncCallback(this, null, false)).execute();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	private void loadDevices()
	{
		CloudApi.newUserDevices(context, syncType).setCallback(new DeviceListCallback(this, this, false)).execute();
	}

	final void closeConnections()
	{
		try
		{
			if (clientSocket != null)
			{
				clientSocket.close();
			}
			if (serverSocket != null)
			{
				serverSocket.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// runOnUiThread lets this method be called from any thread, since the status views may
		// only be changed on the UI thread.
		runOnUiThread(new ResetStatusRunnable());
	}
	@Override
	public void setupViews(Bundle savedInstanceState)
	{
		// Same precondition as the chooser screen: the intent must carry extras that include
		// typeofsync.
		syncType = getIntent().getExtras().getInt("typeofsync");
		switch (syncType)
		{
			case 2:
				activeManager = VCardContactManager.getInstance(getApplicationContext());

				break;
			case 1:
				activeManager = ImageSyncManager.getInstance(getApplicationContext());
				break;
			case 5:
				activeManager = VideoSyncManager.getInstance(getApplicationContext());
				break;
			case 3:
				activeManager = CalendarSyncManager.getInstance(getApplicationContext());
				break;

			case 4:
				activeManager = SmsSyncManager.getInstance(getApplicationContext());
				break;
		}
		// All five managers are fetched and listened to whatever the chosen type, so a status
		// update from any of them reaches statusListener.
		contactsManager = (VCardContactManager) VCardContactManager.getInstance(getApplicationContext());
		imageManager = (ImageSyncManager) ImageSyncManager.getInstance(getApplicationContext());
		videoManager = (VideoSyncManager) VideoSyncManager.getInstance(getApplicationContext());
		calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(getApplicationContext());
		smsManager = (SmsSyncManager) SmsSyncManager.getInstance(getApplicationContext());
		// Listeners are added on each setupViews call and removed when the screen goes.
		contactsManager.addListener("statusUpdate", statusListener);
		imageManager.addListener("statusUpdate", statusListener);
		videoManager.addListener("statusUpdate", statusListener);
		calendarManager.addListener("statusUpdate", statusListener);
		smsManager.addListener("statusUpdate", statusListener);
		progressWheel = (ProgressWheel) findViewById(R.id.transferprogresswheel);
		statusText = (TextView) findViewById(R.id.statustext);
		wifiText = (TextView) findViewById(R.id.tvwifi);
		wifiText.setVisibility(View.VISIBLE);
		transferLayout = (LinearLayout) findViewById(R.id.lltransfer);
		deviceList = (ListView) findViewById(R.id.list);

		loadDevices();

	}

	@Override
	public int getLayoutId(Bundle savedInstanceState)
	{
		return R.layout.activity_contactsdevicesync;
	}

	class ResetStatusRunnable implements Runnable
	{

		public void run()
		{

			// INVISIBLE hides the transfer area but keeps its space in the layout.
			transferLayout.setVisibility(View.INVISIBLE);
			statusText.setText(R.string.transfer_not_running);
		}
	}

	public void unregisterListeners()
	{
		contactsManager.removeListener("statusUpdate", statusListener);
		imageManager.removeListener("statusUpdate", statusListener);
		videoManager.removeListener("statusUpdate", statusListener);
		calendarManager.removeListener("statusUpdate", statusListener);
		smsManager.removeListener("statusUpdate", statusListener);
	}
	@Override
	public void onBackPressed()
	{
		// Listeners are removed before super.onBackPressed finishes the screen; onDestroy then
		// calls unregisterListeners a second time.
		unregisterListeners();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Also when the screen finishes itself (no devices, a failed call), not only on back press.
		unregisterListeners();
		super.onDestroy();
	}

}
