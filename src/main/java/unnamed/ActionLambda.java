/*
 * Packs nineteen small UI and sign-up callbacks into one Function0. The constructor records an
 * integer branch selector and a receiver object. invoke() casts that receiver to the type its
 * branch expects and runs one step. The steps are: submitting a sign-up form to Firebase Auth,
 * closing add-website and add-keyword dialogs after their lists refresh, restarting an access-code
 * countdown, turning feature switches off, removing a selected entry from app lists and redrawing
 * them, preparing and loading chat, pressing the system Home action, and forwarding to a stored
 * Function0. Instances share no state beyond what their receivers hold.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import org.joda.time.DateTime;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import kotlin.jvm.internal.Intrinsics;
import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;

import app.tasks.ViewIds;
import app.blocker.adapter.AppListAdapter;
import app.blocker.adapter.NewInstalledListAdapter;
import app.blocker.dialogs.AppsDialog;
import app.accesscode.dialog.AddKeywordDialog;
import app.blocker.dialogs.AddWebsiteDialog;
import app.blocker.chat.AdultContentDialogAction;
import app.blocker.chat.BlockAdultFragment;
import app.blocker.chat.BlockItemHandler;
import app.blocker.chat.KeywordListHolder;
import app.blocker.chat.WebsiteListHolder;
import app.blocker.chat.ChatLoadAction;
import app.blocker.chat.DefaultBrowserSwitchListener;
import app.blocker.chat.ImageVideoSwitchListener;
import app.blocker.chat.ParentHeartSwitchListener;
import app.blocker.core.fragments.RemoveItemAction;
import app.blocker.chat.SafeSearchSwitchListener;
import app.listeners.PcEmailDialogListener;
import app.listeners.PcSignUpSuccessListener;
import app.listeners.SignUpFailureListener;
import app.blocker.chat2.AppUtils;
import app.blocker.chat2.DeleteWebAppDataListener;
import app.blocker.chat2.WebAppDataSuccessListener;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.PcSignUpActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;


/**
 * No-argument callback shared by several screens; {@code mode} selects which action runs.
 */
public final class ActionLambda extends Lambda implements Function0 {
    /**
     * Chosen once at construction and fixed. Values 0 to 18 pick a branch in invoke(); any other value
     * reaches the default branch and throws.
     */
    public final int mode;
    /**
     * The expected runtime type depends on mode. A receiver of the wrong type for its mode fails
     * with ClassCastException inside invoke().
     */
    public final Object target;

    public ActionLambda(int mode, Object target) {
        // Arity 0 is passed to the Kotlin Lambda base, matching the no-argument invoke().
        super(0);
        this.mode = mode;
        this.target = target;
    }

    /**
     * Every handled mode returns Unit.INSTANCE. Failures show up as thrown exceptions or, in modes 9 to
     * 12, as printed stack traces, never as a different return value.
     */
    @Override
    public final Object invoke() {
        // Each case casts target anew. A mismatched receiver therefore fails only when its mode
        // runs, not at construction.
        switch (this.mode) {
            case 0: {
                // Mode 0 reads both form fields, stores them on the activity and starts account
                // creation. If either layout has no EditText, it does nothing and returns. A null
                // layout throws NullPointerException through Intrinsics.throwNpe.
                PcSignUpActivity activity = ((PcEmailDialogListener) this.target).activity;
                if (activity.emailLayout == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Both inner EditTexts must exist before anything is read. Otherwise the branch
                // falls through to return without touching the loading state.
                if (activity.emailLayout.getEditText() != null) {
                    if (activity.pinLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (activity.pinLayout.getEditText() != null) {
                        if (activity.emailLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        EditText edtEmail = activity.emailLayout.getEditText();
                        if (edtEmail == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(edtEmail, "edtEmail!!.editText!!");
                        // The typed values are copied into activity fields first and then read
                        // back from those fields for the sign-up call.
                        activity.savedEmail = edtEmail.getText().toString();
                        if (activity.pinLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        EditText edtPin = activity.pinLayout.getEditText();
                        if (edtPin == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(edtPin, "edtPin!!.editText!!");
                        activity.savedPin = edtPin.getText().toString();
                        // Loading is set before the auth helper is checked. If getFirebaseAuth
                        // returns null, throw null raises NullPointerException after setLoading
                        // has already run.
                        activity.setLoading(0, activity.signUpButton);
                        FirebaseAuth auth = AppUtils.getFirebaseAuth();
                        String email = activity.savedEmail;
                        String pin = activity.savedPin;
                        if (auth == null) {
                            throw null;
                        }
                        // The PIN typed by the user is passed as the password for the new email
                        // account.
                        Task task = auth.createUserWithEmailAndPassword(email, pin);
                        // The success listener is bound to the activity. The failure listener is
                        // registered separately on the task with TaskExecutors.MAIN_THREAD.
                        task.addOnCompleteListener(activity, new PcSignUpSuccessListener<>(activity));
                        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new SignUpFailureListener(activity));
                    }
                }
                return Unit.INSTANCE;
            }
            // Mode 1 passes false for both arguments of updateState and touches nothing else.
            case 1:
                ((AppsDialog) this.target).updateState(false, false);
                return Unit.INSTANCE;
            case 2: {
                // A missing view is skipped; the progress bar is hidden and the close button is
                // shown again.
                Object findViewById = ((AddWebsiteDialog) this.target).findViewById(ViewIds.progressBar);
                if (findViewById != null) {
                    ((ProgressBar) findViewById).setVisibility(View.GONE);
                }
                findViewById = ((AddWebsiteDialog) this.target).findViewById(ViewIds.imgClose);
                if (findViewById != null) {
                    ((ImageView) findViewById).setVisibility(View.VISIBLE);
                }
                // The dialog's main container is enabled again once the progress indicator is
                // gone. A null findViewById result casts to ConstraintLayout without error.
                AppUtils.INSTANCE.setViewEnabled(true, (ConstraintLayout) ((AddWebsiteDialog) this.target).findViewById(ViewIds.mainContainerAddWebSite));
                // listHolder is a static field on the dialog class, so the refresh reaches
                // whichever holder is stored there. When it is null the list is not refreshed, but
                // the dialog still dismisses.
                WebsiteListHolder blockWebsiteFragment = AddWebsiteDialog.listHolder;
                if (blockWebsiteFragment != null) {
                    if (blockWebsiteFragment == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    blockWebsiteFragment.getOwner().refreshList();
                }
                ((AddWebsiteDialog) this.target).dismiss();
                return Unit.INSTANCE;
            }
            // Mode 3 repeats mode 2 for the keyword dialog. It reads its holder through the
            // companion getter instead of a static field.
            case 3: {
                Object findViewById = ((AddKeywordDialog) this.target).findViewById(ViewIds.progressBar);
                if (findViewById != null) {
                    ((ProgressBar) findViewById).setVisibility(View.GONE);
                }
                findViewById = ((AddKeywordDialog) this.target).findViewById(ViewIds.imgClose);
                if (findViewById != null) {
                    ((ImageView) findViewById).setVisibility(View.VISIBLE);
                }
                AppUtils.INSTANCE.setViewEnabled(true, (ConstraintLayout) ((AddKeywordDialog) this.target).findViewById(ViewIds.mainContainerAddKeyWord));
                KeywordListHolder blockKeywordFragment = AddKeywordDialog.Companion.getListHolder();
                if (blockKeywordFragment != null) {
                    blockKeywordFragment.getOwner().refreshList();
                }
                ((AddKeywordDialog) this.target).dismiss();
                return Unit.INSTANCE;
            }
            case 4: {
                // The time four hours from now is stored as the timer start time before the timer is
                // restarted. The restart can therefore read the new value.
                DateTime stroreTime = new DateTime().plusHours(4);
                Intrinsics.checkNotNullExpressionValue(stroreTime, "stroreTime");
                // Epoch milliseconds are stored. A call at 10:00 stores the millis for 14:00 the
                // same day.
                BlockerXAppSharePref.INSTANCE.setACCESS_CODE_TIMER_START_TIME(stroreTime.getMillis());
                ((BlockAdultFragment) this.target).restartAccessCodeTimer();
                // The timer card is visible only when access codes are asked for and the generate
                // count is above zero. For example, ASK true with count 0 hides it. Every branch
                // throws if the card is null.
                if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                    if (BlockerXAppSharePref.INSTANCE.getGENERATE_ACCESS_CODE_CLICK_COUNT() > 0) {
                        FrameLayout frameLayout = ((BlockAdultFragment) this.target).accessCodeTimerCard;
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        FrameLayout frameLayout = ((BlockAdultFragment) this.target).accessCodeTimerCard;
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else {
                    FrameLayout frameLayout = ((BlockAdultFragment) this.target).accessCodeTimerCard;
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // The countdown starts only after the new start time is stored and the card
                // visibility is set. A null accessCodeTimer throws before start().
                CountDownTimer countDownTimer = ((BlockAdultFragment) this.target).accessCodeTimer;
                if (countDownTimer == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                countDownTimer.start();
                MaterialCardView materialCardView = ((BlockAdultFragment) this.target).accessCodeTimerCard;
                if (materialCardView == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // getActivity() is null when the fragment is not attached. That throws before the stroke
                // colour is set.
                FragmentActivity hostActivity = ((BlockAdultFragment) this.target).getActivity();
                if (hostActivity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                materialCardView.setStrokeColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary));
                TextView expireText = ((BlockAdultFragment) this.target).expireText;
                if (expireText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The host activity is fetched again as a Context for the text colour. Both
                // colours resolve R.color.colorPrimary, one through ContextCompat and one through
                // Context.getColor.
                Context context = ((BlockAdultFragment) this.target).getActivity();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                expireText.setTextColor(context.getColor(R.color.colorPrimary));
                // Hiding the generate button is the last step, so any earlier null throw leaves
                // the button visible.
                Button btnGenerate = ((BlockAdultFragment) this.target).generateCodeButton;
                if (btnGenerate != null) {
                    btnGenerate.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return Unit.INSTANCE;
            }
            // Modes 5 to 8 each turn one feature switch off. They pass false to a static toggle on
            // BlockAdultFragment, with the fragment taken from the listener's owner or fragment
            // field.
            case 5:
                BlockAdultFragment.toggleBlockAdult(((ParentHeartSwitchListener) this.target).owner, false);
                return Unit.INSTANCE;
            case 6:
                BlockAdultFragment.toggleNoVpnSafeSearch(((SafeSearchSwitchListener) this.target).owner, false);
                return Unit.INSTANCE;
            case 7:
                BlockAdultFragment.toggleImageVideo(((ImageVideoSwitchListener) this.target).owner, false);
                return Unit.INSTANCE;
            case 8:
                BlockAdultFragment.toggleUnsupportedBrowser(((DefaultBrowserSwitchListener) this.target).fragment, false);
                return Unit.INSTANCE;
            // Mode 9 removes the entry at the action's index from the newly installed list and
            // hands the shortened list to its adapter. Any exception, including a bad index or a
            // null adapter, is printed and swallowed. The loading helper has already run by then,
            // while the list may be unchanged.
            case 9:
                try {
                    AppUtils.INSTANCE.showLoading(null, ((RemoveItemAction) this.target).handler.fragment.progressBar, true, ((RemoveItemAction) this.target).handler.fragment.loadingText);
                    ((RemoveItemAction) this.target).handler.fragment.newInstalledEntries.remove(((RemoveItemAction) this.target).index);
                    NewInstalledListAdapter newInstalledListAdapter = ((RemoveItemAction) this.target).handler.fragment.newInstalledAdapter;
                    if (newInstalledListAdapter != null) {
                        newInstalledListAdapter.setList(((RemoveItemAction) this.target).handler.fragment.newInstalledEntries);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            // Mode 10 removes the selected app entry, passes the list with sortMode to updateList,
            // pushes it to the adapter, then sets the empty text. A caught exception here is also
            // sent to Crashlytics, which modes 9, 11 and 12 do not do.
            case 10:
                try {
                    ((BlockItemHandler) this.target).fragment.appEntries.remove(((BlockItemHandler) this.target).fragment.selectedIndex);
                    ((BlockItemHandler) this.target).fragment.updateList(((BlockItemHandler) this.target).fragment.appEntries, ((BlockItemHandler) this.target).fragment.sortMode);
                    AppListAdapter appListAdapter = ((BlockItemHandler) this.target).fragment.appListAdapter;
                    if (appListAdapter != null) {
                        appListAdapter.setAppList(((BlockItemHandler) this.target).fragment.appEntries);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // With one entry before removal, size becomes 0 and the empty text is shown.
                    // With three, two remain and it is hidden.
                    if (((BlockItemHandler) this.target).fragment.appEntries.size() > 0) {
                        TextView textView = ((BlockItemHandler) this.target).fragment.emptyText;
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        TextView textView = ((BlockItemHandler) this.target).fragment.emptyText;
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    // The loading helper is called last in this branch, so any exception in the
                    // list work skips it.
                    AppUtils.INSTANCE.showLoading(null, ((BlockItemHandler) this.target).fragment.progressBar, true, ((BlockItemHandler) this.target).fragment.loadingText);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                return Unit.INSTANCE;
            // Mode 11 does the same removal for the dialog owner. Its empty-text and loading steps
            // sit outside the try, so they run even when removal fails, and a null emptyText is
            // skipped instead of throwing.
            case 11: {
                try {
                    ((AdultContentDialogAction) this.target).owner.appEntries.remove(((AdultContentDialogAction) this.target).owner.selectedIndex);
                    ((AdultContentDialogAction) this.target).owner.updateList(((AdultContentDialogAction) this.target).owner.appEntries, ((AdultContentDialogAction) this.target).owner.sortMode);
                    AppListAdapter appListAdapter = ((AdultContentDialogAction) this.target).owner.appListAdapter;
                    if (appListAdapter != null) {
                        appListAdapter.setAppList(((AdultContentDialogAction) this.target).owner.appEntries);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Size is read after the try, so a failed removal counts the unchanged list.
                if (((AdultContentDialogAction) this.target).owner.appEntries.size() > 0) {
                    TextView textView = ((AdultContentDialogAction) this.target).owner.emptyText;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    TextView textView = ((AdultContentDialogAction) this.target).owner.emptyText;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                AppUtils.INSTANCE.showLoading(null, ((AdultContentDialogAction) this.target).owner.progressBar, true, ((AdultContentDialogAction) this.target).owner.loadingText);
                return Unit.INSTANCE;
            }
            // Mode 12 applies mode 11's pattern to the newly installed list, keyed by the owner's
            // selectedIndex. The empty text reflects that list's size.
            case 12: {
                try {
                    ((AdultContentDialogAction) this.target).owner.newInstalledEntries.remove(((AdultContentDialogAction) this.target).owner.selectedIndex);
                    NewInstalledListAdapter newInstalledListAdapter = ((AdultContentDialogAction) this.target).owner.newInstalledAdapter;
                    if (newInstalledListAdapter != null) {
                        newInstalledListAdapter.setList(((AdultContentDialogAction) this.target).owner.newInstalledEntries);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (((AdultContentDialogAction) this.target).owner.newInstalledEntries.size() > 0) {
                    TextView textView = ((AdultContentDialogAction) this.target).owner.emptyText;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    TextView textView = ((AdultContentDialogAction) this.target).owner.emptyText;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                AppUtils.INSTANCE.showLoading(null, ((AdultContentDialogAction) this.target).owner.progressBar, true, ((AdultContentDialogAction) this.target).owner.loadingText);
                return Unit.INSTANCE;
            }
            // Mode 13 calls the loading helper, then hides the progress bar directly if it exists,
            // then loads the chat. A null progress bar is skipped rather than thrown on.
            case 13:
                AppUtils.INSTANCE.showLoading(null, ((ChatLoadAction) this.target).owner.progressBar, true, ((ChatLoadAction) this.target).owner.loadingText);
                if (((ChatLoadAction) this.target).owner.progressBar != null) {
                    ((ChatLoadAction) this.target).owner.progressBar.setVisibility(View.GONE);
                }
                ((ChatLoadAction) this.target).owner.loadChat();
                return Unit.INSTANCE;
            // Mode 14 sends the system Home global action through the accessibility service held
            // by the target.
            case 14:
                ((GlobalActionTarget) this.target).service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                return Unit.INSTANCE;
            // Modes 15 and 16 treat target itself as a Function0 and call it if it is present. Its
            // return value is discarded and Unit is returned.
            case 15: {
                Function0 action = (Function0) this.target;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Function0 action = (Function0) this.target;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            // Modes 17 and 18 forward to the callback stored on a listener. A null callback makes
            // the mode a no-op.
            case 17: {
                Function0 action = ((WebAppDataSuccessListener) this.target).callback;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Function0 action = ((DeleteWebAppDataListener) this.target).callback;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            // throw null raises NullPointerException for any mode outside the handled range.
            default:
                throw null;
        }
    }
}
