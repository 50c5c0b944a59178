/*
 * Lets the user choose where one kind of data is synced: to the cloud or to another device.
 * setupViews reads the integer sync type from the launching intent, fetches the five manager
 * singletons and attaches listener objects to the two button rows. A cloud press, when online,
 * runs syncToCloud on the manager that matches the type. A device press hands the same type to
 * DeviceSyncActivity. Either path closes this screen once it goes ahead.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.NetworkUtil;

public class DeviceOrCloudActivity extends BaseActivity
{

	/**
	 * Type code from the typeofsync extra; the switch in onCloudPressed maps 1 to images, 2 to
	 * contacts, 3 to calendar, 4 to SMS and 5 to video.
	 */
	private int					syncType;
	private VCardContactManager	contactsManager;
	private ImageSyncManager	imageManager;
	private VideoSyncManager	videoManager;
	private CalendarSyncManager	calendarManager;
	private SmsSyncManager		smsManager;

	@Override
	public void setupViews(Bundle savedInstanceState)
	{
		// getExtras returns null when the launching intent carries no extras, so callers must
		// always put typeofsync; if only the key is missing the value is 0, which matches no sync
		// case.
		syncType = getIntent().getExtras().getInt("typeofsync");
		contactsManager = (VCardContactManager) VCardContactManager.getInstance(getApplicationContext());
		imageManager = (ImageSyncManager) ImageSyncManager.getInstance(getApplicationContext());
		videoManager = (VideoSyncManager) VideoSyncManager.getInstance(getApplicationContext());
		calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(getApplicationContext());
		smsManager = (SmsSyncManager) SmsSyncManager.getInstance(getApplicationContext());
		RelativeLayout cloudButton = (RelativeLayout) findViewById(R.id.selectcloud);
		RelativeLayout deviceButton = (RelativeLayout) findViewById(R.id.selectdevice);
		cloudButton.setClickable(true);
		deviceButton.setClickable(true);
		cloudButton.setOnClickListener(new CloudClickListener(this));
		deviceButton.setOnClickListener(new DeviceClickListener(this));
		// Both rows contain a child with the id title, so each lookup is scoped to its own row
		// rather than to the whole activity.
		TextView cloudtv = (TextView) cloudButton.findViewById(R.id.title);
		TextView devicetv = (TextView) deviceButton.findViewById(R.id.title);

		cloudtv.setText(R.string.cloud_button_label);
		devicetv.setText(R.string.device_button_label);

	}

	@Override
	public int getLayoutId(Bundle savedInstanceState)
	{
		return R.layout.activity_deviceorcloud;
	}

	public void onCloudPressed(View v)
	{
		// When offline, only a toast appears and the screen stays open so the choice can be made
		// again.
		if (NetworkUtil.isOnline(context))
		{
			// A type outside 1 to 5 matches no case, starts no sync and still reaches finish.
			switch (syncType)
			{
				case 2:
					contactsManager.syncToCloud();
					break;
				case 1:
					imageManager.syncToCloud();

					break;
				case 5:
					videoManager.syncToCloud();
					break;
				case 3:
					calendarManager.syncToCloud();
					break;
				case 4:
					// SMS is uploaded only when messages are on the device. Otherwise a toast is
					// shown, and the screen still closes.
					if (smsManager.itemsByLocalId.size() > 0)
					{
						smsManager.syncToCloud();
					}
					else
					{
						Toast.makeText(context, "no SMS to sync", Toast.LENGTH_SHORT).show();
					}
					break;
			}
			finish();
		}
		else
		{
			Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
		}

	}

	public void onDevicePressed(View v)
	{
		// The type is forwarded under the same typeofsync key that DeviceSyncActivity reads;
		// finishing afterwards removes this chooser from the back stack.
		Intent i = new Intent(context, DeviceSyncActivity.class);
		i.putExtra("typeofsync", syncType);
		startActivity(i);
		finish();
	}
}
