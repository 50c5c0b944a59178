/*
 * Runs the client side of a device-to-device transfer. onActivityCreated reads the peer address,
 * port and transfer type from the intent, subscribes two listeners to all five sync managers and
 * starts the progress display. If the chosen manager is not scanning the device, connect runs at
 * once on a new thread; otherwise FetchDoneListener runs it when an endDeviceFetch message
 * arrives. connect sends the START handshake, reads one JSON reply and hands the socket to the
 * chosen manager. StatusListener turns status messages into UI updates, the result alert and
 * conflict dialogs, and closeConnection ends the session.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import mobi.ixtevan.app.ClientSideActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.ProgressWheel;

public class ClientSyncFragment extends BaseFragment {

    private VCardContactManager contactManager;
    private ImageSyncManager syncManagerOne;
    private VideoSyncManager syncManagerFive;
    private CalendarSyncManager syncManagerThree;
    private SmsSyncManager syncManagerFour;
    private LinearLayout transferLayout;
    private ProgressWheel progressWheel;
    private TextView wifiText;
    private String fileName;
    private String filePath;
    /**
     * Passed through to the chosen manager's handleClientSocket alongside socket.
     */
    ServerSocket serverSocket;
    /**
     * Set in onActivityCreated before connect can start, so LocalFilesRunnable and
     * ReceivingRunnable always find it when they run on the UI thread.
     */
    TextView statusText;
    /**
     * The manager matching transferType; StatusRunnable reads its sentCount for the result alert.
     * It stays null for a type outside 1-5.
     */
    SyncTaskManager selectedManager;
    /**
     * Opened by connect on a worker thread and closed by closeConnection, which runs either there
     * on error or on the UI thread from StatusRunnable.
     */
    Socket socket;
    /**
     * Read from the "type" extra; it picks the manager in onActivityCreated and the handler in
     * connect, and no case matches a value outside 1-5.
     */
    int transferType;
    /**
     * Parsed from portText in onActivityCreated before connect can run.
     */
    int port = 0;
    String toAddress = "";
    String fromAddress = "";
    String ipAddress = "";
    String portText = "";
    /**
     * Captured in onActivityCreated so worker threads can reach runOnUiThread.
     */
    FragmentActivity activity;
    /**
     * Built with auto-flush, so each println reaches the socket at once; closeConnection uses it
     * to send "end".
     */
    PrintWriter writer;
    /**
     * Kept as fields so unregisterListeners passes the very instances that onActivityCreated
     * subscribed.
     */
    private EventListener fetchListener = new FetchDoneListener(ClientSyncFragment.this);
    private EventListener statusListener = new StatusListener(ClientSyncFragment.this);

    /**
     * Sends the line "end", then closes the socket. Any exception, including one thrown because
     * writer or socket was never set, is caught and printed, so the caller carries on either way.
     */
    final void closeConnection() {
        try {
            writer.println("end");
            socket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.v("Tomas", "closing view");
    }

    /**
     * Blocks on socket I/O until the chosen manager's handleClientSocket returns. Both callers run
     * it on a new Thread, as Android requires for network calls. A failed connect, write or read
     * ends in closeConnection.
     */
    final void connect() {

        try {
            Log.v("Milo", "client start");
            socket = new Socket(ipAddress, port);
            Log.v("Milo", "after new socket");
            writer = new PrintWriter(new BufferedWriter(
                    new OutputStreamWriter(socket.getOutputStream())), true);

            // println appends the line separator after the \r, so the server gets "START", a \r
            // and that separator, flushed at once.
            writer.println("START\r");
            // statusText may only be changed on the UI thread, so the receiving status is posted
            // there.
            activity.runOnUiThread(new ReceivingRunnable(this));
            Log.v("Milo", "after outputing start to server");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));

            // the server answers the handshake with a single JSON line
            String json = br.readLine();
            Log.d("Milo", "response json is: " + json);

            // The manager for transferType takes over the socket. A type outside 1-5 matches no
            // case and returns with the socket still open. If the server closed first, readLine
            // gave null and that null is passed on.
            switch (transferType) {
                case 1:
                    //Image Transfer
                    syncManagerOne.handleClientSocket(json, socket, serverSocket);
                    break;
                case 2:
                    //Contacts Transfer
                    contactManager.handleClientSocket(json, socket, serverSocket);
                    break;
                case 3:
                    //Calendar Transfer
                    syncManagerThree.handleClientSocket(json, socket, serverSocket);
                    break;
                case 4:
                    //Sms Tranfer
                    syncManagerFour.handleClientSocket(json, socket, serverSocket);
                    break;
                case 5:
                    //Video Transfer
                    syncManagerFive.handleClientSocket(json, socket, serverSocket);
                    break;
            }


        } catch (UnknownHostException ex) {

            ex.printStackTrace();
            closeConnection();

        } catch (IOException ex) {
            ex.printStackTrace();
            closeConnection();
        }

    }


    /**
     * The host must be a ClientSideActivity or the cast throws; all four dialog methods use the
     * same tag. StatusRunnable calls this one for sequence 2.
     */
    public void showContactsConflictDialog() {
        Log.v("Milo", "opening DIALOG FRAGMENT");
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        ((ClientSideActivity)getBaseActivity()).getConflictDialogFragment().show(fm, "fragment_contactsconflict");
    }
    /**
     * Called by StatusRunnable for sequence 1; it shows the host's images conflict fragment.
     */
    public void showDoneDialog() {
        Log.v("Milo", "opening DIALOG FRAGMENT");
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        ((ClientSideActivity)getBaseActivity()).getImagesConflictFragment().show(fm, "fragment_contactsconflict");
    }
    /**
     * Called by StatusRunnable for sequence 4; it shows the host's contacts conflict fragment.
     */
    public void showSecondDialog() {
        Log.v("Milo", "opening DIALOG FRAGMENT");
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        ((ClientSideActivity)getBaseActivity()).getContactsConflictFragment().show(fm, "fragment_contactsconflict");
    }
    /**
     * Called by StatusRunnable for sequence 5.
     */
    public void showThirdDialog() {
        Log.v("Milo", "opening DIALOG FRAGMENT");
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        ((ClientSideActivity)getBaseActivity()).getConflictsDialogFragment().show(fm, "fragment_contactsconflict");
    }

    /**
     * Undoes the ten subscriptions made in onActivityCreated with the same listener instances. It
     * is called from onDestroy and from DoneClickListener before the activity finishes.
     */
    public void unregisterListeners() {

        contactManager.unsubscribe("statusUpdate", statusListener);
        syncManagerOne.unsubscribe("statusUpdate", statusListener);
        syncManagerFive.unsubscribe("statusUpdate", statusListener);
        syncManagerThree.unsubscribe("statusUpdate", statusListener);
        syncManagerFour.unsubscribe("statusUpdate", statusListener);
        contactManager.unsubscribe("endDeviceFetch", fetchListener);
        syncManagerOne.unsubscribe("endDeviceFetch", fetchListener);
        syncManagerFive.unsubscribe("endDeviceFetch", fetchListener);
        syncManagerThree.unsubscribe("endDeviceFetch", fetchListener);
        syncManagerFour.unsubscribe("endDeviceFetch", fetchListener);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_contactsdevicesync;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Each manager is fetched with the application context and cast to its concrete class for
        // deviceFetching and handleClientSocket.
        contactManager = (VCardContactManager) VCardContactManager.getInstance(getActivity().getApplicationContext());
        syncManagerOne = (ImageSyncManager) ImageSyncManager.getInstance(getActivity().getApplicationContext());
        syncManagerFive = (VideoSyncManager) VideoSyncManager.getInstance(getActivity().getApplicationContext());
        syncManagerThree = (CalendarSyncManager) CalendarSyncManager.getInstance(getActivity().getApplicationContext());
        syncManagerFour = (SmsSyncManager) SmsSyncManager.getInstance(getActivity().getApplicationContext());
        // All five managers are subscribed, not only the selected one, so an endDeviceFetch from
        // any of them reaches FetchDoneListener.
        contactManager.subscribe("statusUpdate", statusListener);
        syncManagerOne.subscribe("statusUpdate", statusListener);
        syncManagerFive.subscribe("statusUpdate", statusListener);
        syncManagerThree.subscribe("statusUpdate", statusListener);
        syncManagerFour.subscribe("statusUpdate", statusListener);
        contactManager.subscribe("endDeviceFetch", fetchListener);
        syncManagerOne.subscribe("endDeviceFetch", fetchListener);
        syncManagerFive.subscribe("endDeviceFetch", fetchListener);
        syncManagerThree.subscribe("endDeviceFetch", fetchListener);
        syncManagerFour.subscribe("endDeviceFetch", fetchListener);
        activity = (FragmentActivity) getActivity();

        // For example, Contacts_123.vcf when currentTimeMillis returns 123. filePath joins that
        // name to the external storage root.
        fileName = "Contacts_" + System.currentTimeMillis() + ".vcf";
        filePath = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;
        ipAddress = getActivity().getIntent().getExtras().getString("ip");
        toAddress = getActivity().getIntent().getExtras().getString("to");
        fromAddress = getActivity().getIntent().getExtras().getString("from");
        portText = getActivity().getIntent().getExtras().getString("port");
        transferType = getActivity().getIntent().getExtras().getInt("type");

        // Picks the manager whose sentCount StatusRunnable reports. It uses the same type mapping
        // as connect.
        switch (transferType) {
            case 1:
                selectedManager = ImageSyncManager.getInstance(getActivity().getApplicationContext());
                break;
            case 2:
                selectedManager = VCardContactManager.getInstance(getActivity().getApplicationContext());
                break;
            case 3:
                selectedManager = CalendarSyncManager.getInstance(getActivity().getApplicationContext());
                break;
            case 4:
                selectedManager = SmsSyncManager.getInstance(getActivity().getApplicationContext());
                break;
            case 5:
                selectedManager = VideoSyncManager.getInstance(getActivity().getApplicationContext());
                break;
        }


        port = Integer.parseInt(portText);
        findView(R.id.list).setVisibility(View.GONE);
        progressWheel = (ProgressWheel) findView(R.id.transferprogresswheel);
        statusText = (TextView) findView(R.id.statustext);
        wifiText = (TextView) findView(R.id.tvwifi);
        wifiText.setVisibility(View.VISIBLE);
        transferLayout = (LinearLayout) findView(R.id.lltransfer);
        transferLayout.setVisibility(View.VISIBLE);
        progressWheel = (ProgressWheel) findView(R.id.transferprogresswheel);
        statusText = (TextView) findView(R.id.statustext);
        progressWheel.startSpinning();
        statusText.setText("initializing");
        // connect only when the manager of the selected type is not scanning the phone; otherwise
        // FetchDoneListener connects once the scan ends
        boolean runFilecheck = true;
        switch (transferType) {
            case 1:
                //Image Transfer
                if (syncManagerOne.deviceFetching)
                    runFilecheck = false;
                break;
            case 2:
                //Contacts Transfer
                if (contactManager.deviceFetching)
                    runFilecheck = false;
                break;
            case 3:
                //Calendar Transfer
                if (syncManagerThree.deviceFetching)
                    runFilecheck = false;
                break;
            case 4:
                //Sms Tranfer
                if (syncManagerFour.deviceFetching)
                    runFilecheck = false;
                break;
            case 5:
                //Video Transfer
                if (syncManagerFive.deviceFetching)
                    runFilecheck = false;
                break;
        }
        // LocalFilesRunnable only updates the status text while waiting. onActivityCreated runs on
        // the UI thread, so runOnUiThread runs it at once.
        if (runFilecheck) {
            new Thread(new ClientConnectRunnable(this)).start();
        } else {
            activity.runOnUiThread( new LocalFilesRunnable(this));
        }


    }

    @Override
    public void onDestroy() {
        // Removes the ten subscriptions before the base teardown.
        unregisterListeners();
        super.onDestroy();
    }
}
