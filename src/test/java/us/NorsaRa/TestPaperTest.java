/*
 * Drives the question paper as opened from Home: loading the first question, the countdown timer,
 * recording a chosen option and showing it again across navigation, how many number columns each
 * question shows, the submit prompt and score dialog, and the automatic submission when time runs
 * out. Every test signs in as the same pupil and opens the paper through Home, so the intent
 * carries the real type, heading and exam time. chosen() reads which option is picked from the
 * buttons' tint colours.
 */
package us.NorsaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import us.NorsaRa.Activities.Home;
import us.NorsaRa.Activities.TestPaper;

public class TestPaperTest extends AppTest {

    /**
     * The five number columns in screen order; a question shows only the first few of them.
     */
    private static final int[] COLUMNS = {R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5};
    private static final int[] OPTIONS = {R.id.Btn_OP1, R.id.Btn_OP2, R.id.Btn_OP3, R.id.Btn_OP4};

    /**
     * Kept in a field so that the submit test can destroy the activity after its result has been
     * shown.
     */
    private ActivityController<TestPaper> controller;

    @Test
    public void theFirstQuestionLoadsAndTheTimerCountsDown() throws Exception {
        TestPaper paper = open(R.id.Btn_Practice);
        assertEquals("Practice Paper", ((Toolbar) paper.findViewById(R.id.toolbar)).getTitle().toString());
        // col1 holds the first number and col2 the next signed term, so question 1 reads "12 +7".
        assertEquals("12 +7", text(paper, R.id.col1) + " " + text(paper, R.id.col2));
        assertEquals(2, visibleColumns(paper));
        // The options in button order; 19, the first, is the sum of 12 and 7.
        assertEquals("19 18 21 5", text(paper, R.id.Btn_OP1) + " " + text(paper, R.id.Btn_OP2) + " "
                + text(paper, R.id.Btn_OP3) + " " + text(paper, R.id.Btn_OP4));
        // The first question has no earlier one, so Prev is hidden while Next is shown.
        assertEquals(View.INVISIBLE, paper.findViewById(R.id.Btn_Prev).getVisibility());
        assertEquals(View.VISIBLE, paper.findViewById(R.id.Btn_Next).getVisibility());
        // The exam time is 20 minutes; the first tick comes at once.
        assertTrue(text(paper, R.id.txtTimer).matches("00:19:5\\d"));
        // A minute of fake looper time takes the timer from 00:19:5x to 00:18:5x; the regex allows
        // for the seconds already elapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(paper, R.id.txtTimer).matches("00:18:5\\d"));
    }

    @Test
    public void aTappedOptionIsRecordedAndShownWhenMovingBetweenQuestions() throws Exception {
        TestPaper paper = open(R.id.Btn_Practice);
        // Tapping the second option records it with the server, and the wait ends once that button
        // turns to the success colour.
        click(paper, R.id.Btn_OP2);
        waitUntil(() -> chosen(paper) == 1);
        click(paper, R.id.Btn_Next);
        waitForQuestion(paper, 2);
        // Question 2 starts with no option coloured.
        assertEquals(-1, chosen(paper));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.Btn_Prev).getVisibility());
        click(paper, R.id.Btn_Prev);
        waitForQuestion(paper, 1);
        // Going back to question 1 shows the earlier choice again.
        assertEquals(1, chosen(paper));
        // This comes last because it stops the server; a failed option tap must still free the
        // screen.
        assertAFailedRequestFreesTheScreen(() -> click(paper, R.id.Btn_OP1));
    }

    @Test
    public void eachQuestionLevelShowsThatManyColumns() throws Exception {
        TestPaper paper = open(R.id.btn_test);
        for (int row = 1; row <= 4; row++) {
            if (row > 1) click(paper, R.id.Btn_Next);
            waitForQuestion(paper, row);
            // Question n shows n+1 columns, so question 1 shows two and question 4 fills all five.
            assertEquals(row + 1, visibleColumns(paper));
        }
        // The fifth column holds the last term as a signed number.
        assertEquals("+4", text(paper, R.id.col5));
        // Question 4 is the last one, so Next is hidden.
        assertEquals(View.INVISIBLE, paper.findViewById(R.id.Btn_Next).getVisibility());
    }

    @Test
    public void submitAsksFirstThenShowsTheScore() throws Exception {
        TestPaper paper = open(R.id.btn_test);
        click(paper, R.id.Btn_OP1);               // 33 +15 = 48: right
        waitUntil(() -> chosen(paper) == 0);
        click(paper, R.id.Btn_Next);
        waitForQuestion(paper, 2);
        click(paper, R.id.Btn_OP1);               // 50 -20 +9 = 39, not 41: wrong
        waitUntil(() -> chosen(paper) == 0);

        // The submit prompt is reached three ways: the submit button, the toolbar's navigation
        // button and back; the first two are declined and the third confirmed.
        click(paper, R.id.Btn_Submit);
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        // Declining the prompt keeps the paper open.
        assertFalse(paper.isFinishing());
        Toolbar toolbar = paper.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar, so clicking each ImageButton
        // child reaches it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        paper.onBackPressed();
        answerPrompt(DialogInterface.BUTTON_POSITIVE);

        AlertDialog result = waitForResult();
        // The progress dialog shown while submitting must be gone once the result is up.
        assertFalse(progressShowing());
        // 1/4 is right answers over the four questions: 1 right, 1 wrong, and questions 3 and 4,
        // never answered, count as 2 skipped.
        assertEquals("1/4 1 1 2", text(result, R.id.qz_final_score_msg) + " " + text(result, R.id.txtRight) + " "
                + text(result, R.id.txtWrong) + " " + text(result, R.id.txtSkip));
        assertTrue(text(result, R.id.time).matches("You have completed in \\d\\d:\\d\\d:\\d\\d"));
        // OK on the result dialog closes the paper.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.isFinishing());

        // Once closed, the paper's timer submits nothing more.
        controller.destroy();
        // Runs well past the 20-minute exam time after the activity is destroyed; if the timer
        // still fired, a new result dialog would replace this one as the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // The real-time sleep gives any late network reply time to arrive before the final idle.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(result, latestDialog());
    }

    @Test
    public void theTimersEndSubmitsWithoutAsking() throws Exception {
        open(R.id.Btn_Practice);
        // Twenty minutes of fake time runs the timer out, so the result appears without any prompt
        // being answered; with nothing chosen, the score is 0/4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("0/4", text(waitForResult(), R.id.qz_final_score_msg));
    }

    /** Opens the paper from Home's button as the app does, and waits for its first question. */
    private TestPaper open(int button) throws Exception {
        Home home = signIn("asha");
        click(home, button);
        Intent intent = waitForStarted(home);
        // setup() runs create through resume, and the controller is kept for the later destroy.
        controller = Robolectric.buildActivity(TestPaper.class, intent).setup();
        waitForQuestion(controller.get(), 1);
        return controller.get();
    }

    private static void waitForQuestion(TestPaper paper, int row) throws InterruptedException {
        // The QuesNo label changing to the row number shows that the server's answer for that row
        // has been displayed.
        waitUntil(() -> text(paper, R.id.QuesNo).equals("Question No-" + row));
    }

    private static void answerPrompt(int button) throws InterruptedException {
        // Waits for a showing AlertDialog and then checks that its title is the submit question.
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertEquals("Do you want to submit paper ?",
                text(prompt, androidx.appcompat.R.id.alertTitle));
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either button must dismiss the prompt.
        assertFalse(prompt.isShowing());
    }

    private static AlertDialog waitForResult() throws InterruptedException {
        // Only the result dialog has a txtRight view, which tells it apart from the submit prompt,
        // also an AlertDialog.
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().findViewById(R.id.txtRight) != null);
        return (AlertDialog) latestDialog();
    }

    /** The option painted with colour success, or -1 when all four have colorPrimary. */
    private static int chosen(TestPaper paper) {
        int found = -1;
        for (int i = 0; i < OPTIONS.length; i++) {
            // Walks the button background: a ripple wraps an inset around a layer list, whose
            // second layer is the shape that holds the tint.
            RippleDrawable ripple = (RippleDrawable) paper.findViewById(OPTIONS[i]).getBackground();
            LayerDrawable layers = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
            int colour = ((MaterialShapeDrawable) layers.getDrawable(1)).getTintList().getDefaultColor();
            // Any option not in the success colour must be colorPrimary, so a third colour fails
            // the test; if several options are in the success colour, the last one wins.
            if (colour == paper.getColor(R.color.success)) found = i;
            else assertEquals(paper.getColor(R.color.colorPrimary), colour);
        }
        return found;
    }

    private static int visibleColumns(TestPaper paper) {
        int shown = 0;
        for (int column : COLUMNS) {
            // INVISIBLE and GONE both count as hidden.
            if (paper.findViewById(column).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }
}
