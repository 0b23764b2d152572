/*
 * Exercises AlertUtils with TestSupport recording the requests sent to the feedback form. Each
 * form answer is read from the latest recorded request to that path. The first test shows a plain
 * alert, then opens the video report list and picks Laggy. It presses the neutral button of the
 * follow-up dialog and checks the toast, the thank-you dialog and the posted fields, then sends an
 * automatic report with code 2. The second test picks the broken-link choice, then the last
 * choice, which only closes the list.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavo.app.kemana.TestSupport;
import com.welsavo.chocosdk.utils.AlertUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alerts and the video error report, sent to the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String FORM = "https://docs.google.com/forms/d/kemana/formResponse";
    /**
     * The positions picked below index this array: 0 is the broken link, 1 is Laggy and 3 is
     * Cancel.
     */
    private static final String[] CHOICES = {"Is this link broken?", "Laggy", "No audio", "Cancel"};

    private Activity activity;
    private AlertUtils alertUtils;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The email and the video title given here come back in the posted form as
        // entry.1352138906 and entry.91232535.
        alertUtils = new AlertUtils(activity, FORM, "rider@example.com", "Jakarta at night", "3", "2", "tv");
    }

    /** Picks a choice of the report list, the content of the latest dialog. */
    private void choose(int position) {
        // The report list is the first child of the latest dialog's content frame, so this works
        // only while the list dialog is the newest one.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        shadowOf((ListView) content.getChildAt(0)).performItemClick(position);
    }

    private static String customTitle(AlertDialog dialog) {
        View title = shadowOf(dialog).getCustomTitleView();
        // The custom title is a ViewGroup whose first child is the TextView holding the text.
        return ((TextView) ((ViewGroup) title).getChildAt(0)).getText().toString();
    }

    private JSONObject lastForm() throws Exception {
        java.util.List<JSONObject> forms = TestSupport.requestsTo("/forms/d/kemana/formResponse");
        // Takes the form part of the latest request, so each check sees the most recent report.
        return forms.get(forms.size() - 1).getJSONObject("form");
    }

    @Test
    public void alertShowsAndAVideoReportIsSentThenThanked() throws Exception {
        AlertUtils.NormalAlert(activity, "Video unavailable");
        assertEquals("Video unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        alertUtils.videoReportAlert(CHOICES);
        choose(1);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Is the video laggy?", shadowOf(report).getMessage().toString());
        // Runs the queued main-thread work before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        report.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The button's handler returns without waiting; the answer comes back in a later task.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // No toast yet, because the answer arrives in a later task; the wait below polls for it.
        assertNull(ShadowToast.getLatestToast());
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thanks for report.", ShadowToast.getTextOfLatestToast());
        assertEquals("Thanks for your report", customTitle(ShadowAlertDialog.getLatestAlertDialog()));
        JSONObject form = lastForm();
        // entry.638777834 holds the problem, and the Laggy choice is sent as Laggy Video.
        assertEquals("Laggy Video", form.getString("entry.638777834"));
        assertEquals("Jakarta at night", form.getString("entry.91232535"));
        assertEquals("rider@example.com", form.getString("entry.1352138906"));

        // Sends a report directly with code 2, which the form records as No Audio(System). The
        // test then waits for a second form request.
        AlertUtils.sendAutoFeedbackReport(activity, alertUtils.getFeedbackPojo(), 2, null);
        TestSupport.waitFor(() -> TestSupport.requestsTo("/forms/d/kemana/formResponse").size() == 2);
        assertEquals("No Audio(System)", lastForm().getString("entry.638777834"));
    }

    @Test
    public void brokenLinkReportShowsTheChoiceAsTitleAndAnswersWithTheBrokenLinkMessage() throws Exception {
        alertUtils.videoReportAlert(CHOICES);
        choose(0);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Is this link broken?", customTitle(report));
        report.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // A new answer dialog follows the report dialog, so the test waits until the latest dialog
        // is a different one.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != report);
        assertEquals("Thanks, we will check this link.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Broken Link", lastForm().getString("entry.638777834"));

        // The last choice only closes the list.
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        alertUtils.videoReportAlert(CHOICES);
        choose(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(answer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
