/*
 * Handles item clicks from the popup menus of BlockAdultFragment. Kind 0 serves the main menu, and
 * kind 1 serves the settings popup that the main menu's settings item builds; any other kind
 * throws a NullPointerException. The owner is cast to BlockAdultFragment on each use and supplies
 * the context, activity, popup field and dialog hosts each action needs. Actions start an activity
 * or intent, show a dialog or swap in a fragment, and several log an analytics event first. For
 * the group-link and support-mail intents, a missing handler is printed and reported to
 * Crashlytics instead of being thrown.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import app.blocker.chat.FaqFragment;
import app.accesscode.dialog.TalkToUsDialog;

import io.dalberia.blockes.activities.ReferEarnActivity;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.MyAccountSettingActivity;
import io.dalberia.blockes.activities.WebActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

import app.main.core.dialogs.ChangePinDialog;
import app.blocker.chat.BlockAdultFragment;
import app.blocker.chat2.AppUtils;

import androidx.appcompat.widget.PopupMenu;

public final class SettingsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    /**
     * Held as Object; every branch casts it to BlockAdultFragment, so any other type fails with
     * ClassCastException.
     */
    public final Object owner;

    @Override // PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // Kind 1 items come from the popup built under menu_item_settings below. Any id it
                // does not match falls through to return true with no action.
                Intrinsics.checkNotNullExpressionValue(menuItem, "item");
                int itemId = menuItem.getItemId();
                if (itemId != R.id.credit) {
                    if (itemId != R.id.menu_item_myaccount) {
                        if (itemId == R.id.signout) {
                            AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.signout.menuClick");
                            // Child and parent modes sign out at once. Otherwise an enabled access
                            // code puts sign-out behind the access-code dialog, which is passed
                            // 10. With no access code, the fragment signs out directly.
                            if (BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_CHILD() || BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_PARENT()) {
                                BlockAdultFragment fragment = (BlockAdultFragment) this.owner;
                                fragment.signOut(fragment.getContext());
                            } else if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                                BlockAdultFragment.showAccessCodeDialog((BlockAdultFragment) this.owner, 10);
                            } else {
                                BlockAdultFragment fragment = (BlockAdultFragment) this.owner;
                                fragment.signOut(fragment.getContext());
                            }
                        }
                    } else {
                        BlockAdultFragment fragment = (BlockAdultFragment) this.owner;
                        fragment.startActivity(new Intent(fragment.getActivity(), MyAccountSettingActivity.class));
                    }
                } else {
                    AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.credit.menuClick");
                    Intent intent = new Intent(((BlockAdultFragment) this.owner).getActivity(), WebActivity.class);
                    intent.putExtra("web", "https://www.app.example/animation-credits/");
                    // The credits page opens in a new task, in the in-app WebActivity with the
                    // address as the "web" extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((BlockAdultFragment) this.owner).startActivity(intent);
                }
                return true;
            }
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(menuItem, "item");
        switch (menuItem.getItemId()) {
            case R.id.joinustelegarm:
                // Opens the group invite through a VIEW intent. If no app can handle it, the
                // ActivityNotFoundException is printed and reported, and the click is still
                // treated as handled.
                try {
                    AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.joinustelegarm.menuClick");
                    ((BlockAdultFragment) this.owner).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/joinchat/ExampleGroupInvite")));
                    break;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    break;
                }
            case R.id.menu_change_email:
                // In child or parent mode this item changes the PIN, not the email, and logs a
                // change-pin event. It needs a non-null context and skips quietly without one. Any
                // exception from building or showing ChangePinDialog is logged and reported
                // instead of being thrown.
                if (BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_CHILD() || BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_PARENT()) {
                    try {
                        if (((BlockAdultFragment) this.owner).getContext() == null) {
                            break;
                        } else {
                            AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.menu_change_pin.menuClick");
                            BlockAdultFragment fragment = (BlockAdultFragment) this.owner;
                            Context context = fragment.getContext();
                            if (context != null) {
                                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                                new ChangePinDialog(context).show();
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        break;
                    }
                } else {
                    AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.menu_change_email.menuClick");
                    // Outside those modes, the email change goes behind the access-code dialog,
                    // which is passed 8. With no access code set, the user only sees a toast, and
                    // nothing is shown when the fragment has no context.
                    if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                        BlockAdultFragment.showAccessCodeDialog((BlockAdultFragment) this.owner, 8);
                        break;
                    } else if (((BlockAdultFragment) this.owner).getContext() != null) {
                        Toast.makeText(((BlockAdultFragment) this.owner).getContext() != null ? ((BlockAdultFragment) this.owner).getContext() : BlockerApplication.context(), R.string.turn_on_password_protection_first, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case R.id.menu_item_settings:
                // The earlier popup is dismissed before the field is overwritten, since its
                // reference is lost once the new popup is stored.
                PopupMenu oldPopup = ((BlockAdultFragment) this.owner).settingsPopup;
                if (oldPopup != null) {
                    oldPopup.dismiss();
                }
                BlockAdultFragment hostFragment = (BlockAdultFragment) this.owner;
                ImageView imageView = hostFragment.showMoreImage;
                // Without the showMoreImage anchor this item does nothing. With the anchor but no
                // activity, it throws a NullPointerException.
                if (imageView != null) {
                    FragmentActivity activity = hostFragment.getActivity();
                    if (activity != null) {
                        hostFragment.settingsPopup = new PopupMenu(activity, imageView);
                        MenuInflater inflater = hostFragment.settingsPopup.getMenuInflater();
                        PopupMenu popup = hostFragment.settingsPopup;
                        inflater.inflate(R.menu.menu_settings, popup != null ? popup.getMenu() : null);
                        PopupMenu listenerPopup = hostFragment.settingsPopup;
                        if (listenerPopup != null) {
                            // Clicks on the new popup go to kind 1 of this listener, with the same
                            // fragment as owner. This is how the credit, my-account and sign-out
                            // items are reached.
                            listenerPopup.setOnMenuItemClickListener(new SettingsMenuListener(1, hostFragment));
                        }
                        PopupMenu shownPopup = hostFragment.settingsPopup;
                        if (shownPopup != null) {
                            shownPopup.show();
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                break;
            // Swaps FaqFragment into fragContainer through the parent fragment manager under the
            // tag "FaqFragment". The change is added to the back stack, so Back undoes the
            // replacement.
            case R.id.menu_faq:
                ((BlockAdultFragment) this.owner).getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragContainer, new FaqFragment(), "FaqFragment").addToBackStack(null).commit();
                break;
            case R.id.menu_talk_to_us:
                // requireContext throws IllegalStateException when the fragment is not attached,
                // unlike the null checks used by other items.
                new TalkToUsDialog(((BlockAdultFragment) this.owner).requireContext()).show();
                break;
            case R.id.menu_refer_earn:
                ((BlockAdultFragment) this.owner).startActivity(new Intent(((BlockAdultFragment) this.owner).getActivity(), ReferEarnActivity.class));
                break;
            case R.id.rate_it:
                AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.rate_it.menuClick");
                BlockAdultFragment ratingFragment = (BlockAdultFragment) this.owner;
                // Passes the fragment's current activity to the rating dialog after logging the
                // click.
                ratingFragment.showRatingDialog(ratingFragment.getActivity());
                break;
            case R.id.share:
                AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.share.menuClick");
                // Builds a plain-text SEND intent with subject and body from string resources and
                // offers it through a chooser titled "Share via".
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", ((BlockAdultFragment) this.owner).getString(R.string.share_text_subject));
                shareIntent.putExtra("android.intent.extra.TEXT", ((BlockAdultFragment) this.owner).getString(R.string.share_text_description));
                ((BlockAdultFragment) this.owner).startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case R.id.support:
                AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.support.menuClick");
                // The support mail is only attempted while the fragment has an activity; a
                // detached fragment skips this item.
                if (((BlockAdultFragment) this.owner).getActivity() != null) {
                    FragmentActivity supportActivity = ((BlockAdultFragment) this.owner).getActivity();
                    if (supportActivity != null) {
                        Intrinsics.checkNotNullExpressionValue(supportActivity, "activity!!");
                        try {
                            // SENDTO with a mailto URI addresses the support mailbox, with the
                            // subject taken from resources and an empty body. A device with no
                            // mail handler ends in the printed and reported
                            // ActivityNotFoundException.
                            Intent emailIntent = new Intent("android.intent.action.SENDTO");
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra("android.intent.extra.SUBJECT", supportActivity.getString(R.string.support_email_subject));
                            emailIntent.putExtra("android.intent.extra.TEXT", "");
                            emailIntent.setData(Uri.parse("mailto:support@app.example"));
                            // Adds a new task, as in the credits intent.
                            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            supportActivity.startActivity(emailIntent);
                            break;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            break;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                break;
        }
        // Every kind-0 click reaches here, whether or not its id matched a case.
        return true;
    }

    public SettingsMenuListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
