/*
 * Drives two dialogs and checks what the user sees and what reaches the engine. The
 * audio-resources dialog is shown when a drain of FatApp.uiQueue finds
 * inputCallbacks.dialogRequested set; Robolectric's list of shown dialogs proves it appears once
 * per render cycle and again after a pause and resume. The review request offers three buttons,
 * and Engine's call log shows that each answer is held until FatAppProcess's input is flushed.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welletec.android.flickgolf.FrameworkActivity;
import com.welletec.android.framework.FatAppProcess;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Dialogs: the audio-resources dialog and the review request with its three answers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
    @Test
    public void dialogsShowAndAnswer()
    {
        // Host.start runs the app up to a started game view, so FatApp's queues and callbacks
        // exist before the test sets any flag.
        ActivityController<FrameworkActivity> controller = Host.start();

        // Once per request and render cycle, even after it is dismissed; again in the next cycle.
        FatApp.inputCallbacks.dialogRequested = true;
        FatApp.uiQueue.postDrain();
        Host.settle();
        AlertDialog dialog = AudioResourceDialog.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Audio unavailable", shadowOf(dialog).getTitle().toString());
        // A second drain in the same cycle, while the dialog is still up, must not add a dialog;
        // the count checked below stays at 1.
        FatApp.uiQueue.postDrain();
        Host.settle();
        // Clicking the positive button both dismisses the dialog and sets the static
        // AudioResourceDialog.dialog back to null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
        assertNull(AudioResourceDialog.dialog);
        // The flag is still set, yet this drain after dismissal shows nothing: the request was
        // already served in this cycle, so the shown count is still 1.
        FatApp.uiQueue.postDrain();
        Host.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Pause then resume starts a new cycle; with the flag still set the dialog is shown again,
        // making 2 in all.
        controller.pause().resume();
        Host.settle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(AudioResourceDialog.dialog.isShowing());

        // Each answer waits for the engine's flush.
        String[] answers = {"Rate Golf", "Remind me later", "No, thanks"};
        // After i passes, exactly i answers have reached the engine, because each earlier pass
        // ended with flushPending.
        for (int i = 0; i < answers.length; i++)
        {
            RequestReview.askForReview();
            Host.settle();
            Dialog review = ShadowDialog.getLatestDialog();
            assertTrue(review.isShowing());
            button(review.getWindow().getDecorView(), answers[i]).performClick();
            assertFalse(review.isShowing());
            // The count is i, not i + 1: the click just made is still pending in the input queue.
            assertEquals(i, Engine.calls("inputResponseToAskForReview").size());
            FatAppProcess.getInstance().input.flushPending();
        }
        // Click order gives the codes 1 for "Rate Golf", 0 for "Remind me later" and 2 for "No,
        // thanks".
        assertEquals("[inputResponseToAskForReview(1), inputResponseToAskForReview(0), inputResponseToAskForReview(2)]",
                Engine.calls("inputResponseToAskForReview").toString());
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the given text exactly;
     * children are tried in index order and the first match wins, and null comes back when none
     * matches.
     */
    private static View button(View view, String text)
    {
        if (view instanceof Button && text.equals(((Button)view).getText().toString())) return view;
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                View found = button(((ViewGroup)view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
