/*
 * Runs one of three deferred actions chosen by caseIndex, with owner and view cast to what each
 * case needs. Case 0 records a rating bar's value for analytics. It then sends the user to the
 * store page for ratings of 4 or more and to an in-app rating screen otherwise. Case 1 scrolls a
 * nested scroll view down to a view's bottom edge, and case 2 resumes a coroutine continuation
 * with an exception as its failure.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import com.amplitude.api.Identify;
import com.amplitude.api.Amplitude;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.crashlytics.android.Crashlytics;

import app.blocker.chat2.AppUtils;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.blocker.chat2.RatingChangeListener;
import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.RatingActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

public final class RatingRunnable implements Runnable {
    public final int caseIndex;
    public final Object owner;
    public final Object view;

    @Override // java.lang.Runnable
    public final void run() {
        // Starts true and is cleared only for a rating below 4, so 3.5 opens the in-app screen and
        // 4.0 opens the store.
        boolean highRating = true;
        if (this.caseIndex == 0) {
            // The int cast truncates, so a rating of 3.5 is logged as 3, while the threshold check
            // below uses the unrounded value.
            AppUtils.INSTANCE.logEvent("AdultBlockWindowUtils_rating_value_" + ((int) ((RatingBar) this.view).getRating()));
            Identify userProperties = new Identify();
            userProperties.set("AdultBlockWindowUtils_rating_value", (int) ((RatingBar) this.view).getRating());
            Amplitude.getInstance().identify(userProperties);
            if (((RatingBar) this.view).getRating() < 4) {
                highRating = false;
            }
            if (highRating) {
                // Feedback is marked as given before the store is launched, so it stays set even
                // if no store app is found.
                BlockerXAppSharePref.INSTANCE.setFEEDBACK_GIVEN(true);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=io.dalberia.blockes");
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // A new task is needed because the listener context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((RatingChangeListener) this.owner).context.startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                    // With no store app the user only sees a toast; if even that fails, the error
                    // is printed and sent to Crashlytics.
                    try {
                        Toast.makeText(BlockerApplication.context(), R.string.not_find_play_Store, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            } else {
                Context context = ((RatingChangeListener) this.owner).context;
                Intent intent = new Intent(context, RatingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } else if (this.caseIndex == 1) {
            ((NestedScrollView) this.owner).scrollTo(500, ((View) this.view).getBottom());
        } else if (this.caseIndex == 2) {
            // intercepted gives the continuation wrapped by its dispatcher, so it resumes on the
            // coroutine's own dispatcher; createFailure wraps the exception so the suspended code
            // sees it thrown.
            IntrinsicsKt.intercepted((Continuation) this.owner).resumeWith(ResultKt.createFailure((Exception) this.view));
        } else {
            throw null;
        }
    }

    public RatingRunnable(int caseIndex, Object owner, Object view) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.view = view;
    }
}
