/*
 * Checks the subscription screens for a newly registered user. It covers how the plan list is laid
 * out, that a purchase which is not completed leaves the user on the free plan, and that an
 * expired plan makes the home screen lead to the plans. Plans load in the background, so every
 * check waits for the activity's adapter before reading it.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SubscriptionsActivityTest extends AppTest {

    /** A new user, signed in on this phone. */
    @Before
    public void setUp() throws Exception {
        // The token returned by `register` becomes this app's session, so every screen below acts
        // as the new user.
        CloudPrefs.setSessionToken(app, register("Dana", "+96170000" + users));
    }

    /**
     * `subscriptionAdapter` is only set once plans arrive, so waiting on it means the list is
     * ready to read.
     */
    SubscriptionsActivity openPlans() throws InterruptedException {
        SubscriptionsActivity activity = open(SubscriptionsActivity.class);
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

        // Row 4 is the 10 GB plan; clicking it sets `selectedPlan` and raises the confirm dialog
        // accepted below.
        activity.plansList.getAdapter().getView(4, null, activity.plansList).performClick();
        waitFor(() -> activity.selectedPlan != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The failure toast names the product and the response code the purchase returned.
        assertEquals("Error purchasing: Unable to buy nu_plan_2 (response 1)", ShadowToast.getTextOfLatestToast());

        // Clearing the adapter first makes the wait below detect the refresh; otherwise it would
        // return at once with the old adapter.
        activity.subscriptionAdapter = null;
        activity.refreshPlans();
        waitFor(() -> activity.subscriptionAdapter != null);
        // `planDetails` still holds a single entry with key 1, so the failed purchase added no
        // plan.
        assertEquals(1, activity.accountManager.planDetails.size());
        assertEquals(1, activity.accountManager.planDetails.keyAt(0));
    }

    @Test
    public void homeShowsTheNotSubscribedAlertWhichLeadsToThePlans() throws Exception {
        // Makes the server report this user's plan as lapsed, which the home screen's subscription
        // check then sees.
        server.lapsePlan(CloudPrefs.getSessionToken(app, ""));

        HomePageActivity home = open(HomePageActivity.class);
        // The check runs in the background; peeking leaves the intent queued for the next line to
        // take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscriptionAlertActivity.class.getName(), next.getComponent().getClassName());
        SubscriptionAlertActivity alert = open(SubscriptionAlertActivity.class, next);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        // Accepting the alert opens the plans and closes the alert, so Back does not return to it.
        assertTrue(alert.isFinishing());
    }
}
