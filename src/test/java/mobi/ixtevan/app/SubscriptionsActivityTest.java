package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendatra.util.ActivityTracker;
import com.fendatra.util.http.ApiRequest;

import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityTracker.class)
public class SubscriptionsActivityTest {
    static CloudServer server;
    static int users;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static Object call(ApiRequest request) throws InterruptedException {
        Object[] answer = {null};
        request.setCallback(new RequestCallback(false) {
            @Override
            public void onDone(Object result) {
                answer[0] = result;
            }
        }).execute();
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A new user, signed in on this phone. */
    @Before
    public void signUp() throws Exception {
        Host.install();
        // the account singleton would keep an earlier test's context
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        CloudApi.serverUrl = server.url();
        users++;
        UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(context, "Dana", "dana" + users
                + "@example.com", "h", "+96170000" + users, "+961", "Pixel", "key-dana" + users));
        CloudPrefs.setSessionToken(context, user.userInfo.getSessionToken());
    }

    SubscriptionsActivity openPlans() throws InterruptedException {
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        waitFor(() -> activity.subscriptionAdapter != null);
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSeesThePlansAndIsOnTheFreePlan() throws Exception {
        SubscriptionsActivity activity = openPlans();

        // your plan: title + the free plan; on offer: title + free, 10 GB, 100 GB
        assertEquals(6, activity.plansList.getAdapter().getCount());
        View current = activity.plansList.getAdapter().getView(1, null, activity.plansList);
        assertEquals("FREE", text(current, R.id.txt_data));
        assertEquals("1 GB/YEAR", text(current, R.id.txt_title));
        View paid = activity.plansList.getAdapter().getView(4, null, activity.plansList);
        assertEquals("10 GB", text(paid, R.id.txt_data));
        assertEquals("$1.99/MONTH", text(paid, R.id.txt_title));
    }

    @Test
    public void buyingAPaidPlanThatIsNotPaidLeavesTheFreePlan() throws Exception {
        SubscriptionsActivity activity = openPlans();

        activity.plansList.getAdapter().getView(4, null, activity.plansList).performClick();
        waitFor(() -> activity.selectedPlan != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Error purchasing: Unable to buy nu_plan_2 (response 1)", ShadowToast.getTextOfLatestToast());

        activity.subscriptionAdapter = null;
        activity.refreshPlans();
        waitFor(() -> activity.subscriptionAdapter != null);
        assertEquals(1, activity.accountManager.planDetails.size());
        assertEquals(1, activity.accountManager.planDetails.keyAt(0));
    }

    @Test
    public void homeShowsTheNotSubscribedAlertWhichLeadsToThePlans() throws Exception {
        server.lapsePlan(CloudPrefs.getSessionToken(context, ""));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscriptionAlertActivity.class.getName(), next.getComponent().getClassName());
        SubscriptionAlertActivity alert = Robolectric.buildActivity(SubscriptionAlertActivity.class, next).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }
}
