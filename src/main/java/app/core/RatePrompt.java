/*
 * Runs a rating prompt timed by a "like_date" preference that holds epoch milliseconds, where -1
 * means the prompt never comes due. scheduleLikeDate sets the date three days ahead, and
 * showRatingPrompt shows the rating dialog once that time has passed. The feedback dialog can
 * switch the prompt off for good. The RatePromptListener is told when the prompt shows, when the
 * store page opens and when the feedback dialog closes.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dialog.DialogHelper;
import app.dialog.DialogResultListener;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RatePrompt {

    private static boolean rated;
    private static Calendar likeDate;

    private static void resetLikeDate(Context context) {
        PrefsHelper.putLong(context, "like_date", -1);
    }

    private static boolean isLikeDue(Context context) {
        long existingDate = PrefsHelper.getLong(context, "like_date");
        likeDate = Calendar.getInstance();
        // The prompt is due only when a date is stored and the current time has reached it; a
        // missing key reads as -1, so a prompt that was never scheduled is never due.
        return existingDate != -1 && likeDate.getTime().getTime() >= existingDate;
    }

    public static void scheduleLikeDate(Context context) {
        likeDate = Calendar.getInstance();
        // Three days is 259,200,000 ms added to the current time.
        likeDate.setTimeInMillis(likeDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(3));
        PrefsHelper.putLong(context, "like_date", likeDate.getTime().getTime());
    }

    public static void showRatingPrompt(final Context context, RatePromptListener listener) {
        if (isLikeDue(context)) {
            // listener is used here and in both dialog callbacks, so it must be non-null whenever
            // the prompt is due.
            listener.onPromptShown();
            DialogHelper.showQualifyDialog(context, context.getResources().getString(R.string.msg_qualify), new DialogResultListener() {
                @Override
                public void onMultiResult(int buttonClicked, ArrayList<Integer> selectedItemIds) {

                }

                @Override
                public void onResult(int buttonClicked) {
                    // Every answer first pushes the next prompt three days out. Button 2 then
                    // opens this package's store page, and any other answer opens the feedback
                    // dialog, whose reset to -1 runs later and so overrides this date.
                    scheduleLikeDate(context);
                    if (buttonClicked == 2) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        listener.onStoreOpened();
                    } else {
                        DialogHelper.showMultiChoiceDialog(context, context.getResources().getString(R.string.msg_feedback),
                                new String[]{context.getResources().getString(R.string.not_now), context.getResources().getString(R.string.send)}, new CharSequence[]{context.getResources().getString(R.string.no_ask_again)},
                                new DialogResultListener() {
                                    @Override
                                    public void onResult(int buttonClicked) {

                                    }

                                    @Override
                                    public void onMultiResult(final int buttonClicked, final ArrayList<Integer> selectedItemIds) {
                                        // Selecting the no_ask_again option sets the date to -1
                                        // and marks rated; rated stays true for the rest of the
                                        // process.
                                        if (selectedItemIds != null && selectedItemIds.size() > 0 && selectedItemIds.get(0) != null) {
                                            resetLikeDate(context);
                                            RatePrompt.rated = true;
                                        }
                                        if (buttonClicked == 2) {
                                            context.startActivity(new Intent(context.getApplicationContext(), SendMailView.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                        listener.onFeedbackSent(RatePrompt.rated);
                                    }
                                });
                    }
                }
            });
        }
    }
}
