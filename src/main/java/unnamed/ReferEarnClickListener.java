/*
 * Click handler for the refer-and-earn screen: the action code selects between building and
 * shortening an invite link, showing the info dialog from either of two buttons, and going back.
 * The invite path needs a signed-in Firebase user, builds a long Firebase Dynamic Link from the
 * user's uid, display name and referral code, then asks for a short link whose completion is
 * handled by ReferLinkCompleteListener on the activity. Cases 0, 2 and 3 log an analytics event
 * before acting.
 */
package unnamed;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;


import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.ReferEarnActivity;

import app.client.core.dialogs.ReferEarnInfoDialog;
import app.listeners.ReferLinkCompleteListener;
import app.blocker.chat2.AppUtils;

public final class ReferEarnClickListener implements View.OnClickListener {
    /**
     * 0 creates the invite link, 1 and 2 show the info dialog, 3 goes back; other values throw in
     * onClick.
     */
    public final int action;
    public final Object activity;

    public ReferEarnClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                AppUtils.INSTANCE.logEvent("ReferEarnActivityInviteButtonClick");
                ReferEarnActivity referEarnActivity = (ReferEarnActivity) this.activity;
                // A null activity throws NullPointerException before any user check.
                if (referEarnActivity == null) {
                    throw null;
                }
                // With no signed-in user the click only shows a short toast and builds nothing.
                if (AppUtils.INSTANCE.getCurrentUser() == null) {
                    Toast.makeText(referEarnActivity, "plz login", Toast.LENGTH_SHORT).show();
                } else {
                    // The current user is fetched again for each field read; each fetch is
                    // null-checked, so a user who signs out partway through makes the click throw
                    // NullPointerException.
                    FirebaseUser firebaseUser = AppUtils.INSTANCE.getCurrentUser();
                    if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String uid = firebaseUser.getUid();
                    Intrinsics.checkNotNullExpressionValue(uid, "firebaseUser()!!.uid");
                    StringBuilder uidLog = new StringBuilder("createLink: getUid==>> ");
                    FirebaseUser firebaseUser2 = AppUtils.INSTANCE.getCurrentUser();
                    if (firebaseUser2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    uidLog.append(firebaseUser2.getUid());
                    // The uid, display name and email are each written to the verbose log before
                    // the link is built.
                    Logger.verbose(uidLog.toString());
                    StringBuilder displayNameLog = new StringBuilder("createLink: getDisplayName==>> ");
                    FirebaseUser firebaseUser3 = AppUtils.INSTANCE.getCurrentUser();
                    if (firebaseUser3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    displayNameLog.append(firebaseUser3.getDisplayName());
                    Logger.verbose(displayNameLog.toString());
                    StringBuilder emailLog = new StringBuilder("createLink: getEmail==>> ");
                    FirebaseUser firebaseUser4 = AppUtils.INSTANCE.getCurrentUser();
                    if (firebaseUser4 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    emailLog.append(firebaseUser4.getEmail());
                    Logger.verbose(emailLog.toString());
                    // The link carries uid, then "----", then the encoded display name, then "____", then
                    // the referral code. For uid "u1", name "Ann" and code "X9", it reads
                    // "...?invitedby=u1----Ann____X9". A null name or code is appended as the text
                    // "null".
                    StringBuilder linkBuilder = new StringBuilder();
                    linkBuilder.append("https://www.referrals.example/?invitedby=");
                    linkBuilder.append(uid);
                    linkBuilder.append("----");
                    FirebaseUser firebaseUser5 = AppUtils.INSTANCE.getCurrentUser();
                    if (firebaseUser5 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    linkBuilder.append(Uri.encode(firebaseUser5.getDisplayName()));
                    linkBuilder.append("____");
                    linkBuilder.append(AppUtils.getReferralCode());
                    String link = linkBuilder.toString();
                    // The long link carries the referral link, the social preview and the Android
                    // package with its store fallback; only its uri is then shortened.
                    String packageName = referEarnActivity.getPackageName();
                    // buildDynamicLink assembles the long link locally without a network call;
                    // only the shortening step below goes to the service.
                    DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                            .setLink(Uri.parse(link))
                            .setDomainUriPrefix("https://share.links.example")
                            .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle(referEarnActivity.getString(R.string.invite_link_tile))
                                    .setDescription(referEarnActivity.getString(R.string.invite_link_description))
                                    .setImageUrl(Uri.parse("https://assets.links.example/icon_250*250.png"))
                                    .build())
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(packageName)
                                    .setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                                    .build())
                            .buildDynamicLink();
                    Uri uri = dynamicLink.getUri();
                    Logger.verbose("createLink: ==>>" + dynamicLink.getUri().toString());
                    // A fresh builder is used for shortening, carrying only the long link;
                    // buildShortDynamicLink returns a Task that completes later, so onClick
                    // returns before the short link exists.
                    Task task = FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(uri).buildShortDynamicLink();
                    // Passing the activity scopes the listener to it, so the Tasks API removes the
                    // listener when the activity stops.
                    task.addOnCompleteListener(referEarnActivity, new ReferLinkCompleteListener<>(referEarnActivity));
                    Intrinsics.checkNotNullExpressionValue(task, "FirebaseDynamicLinks.get\u2026          }\n            }");
                }
                break;
            }
            case 1: {
                // Both dialog branches read activityContext from the activity and throw
                // NullPointerException if it is not set yet; setCancelable(true) lets the back key
                // dismiss the dialog.
                Context context = ((ReferEarnActivity) this.activity).activityContext;
                if (context != null) {
                    ReferEarnInfoDialog referEarnInfoDialog = new ReferEarnInfoDialog(context);
                    referEarnInfoDialog.setCancelable(true);
                    referEarnInfoDialog.show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            case 2: {
                // Case 2 differs from case 1 only by logging its event before showing the same
                // dialog.
                AppUtils.INSTANCE.logEvent("ReferEarnActivityHowRedeemWorkClick");
                Context context = ((ReferEarnActivity) this.activity).activityContext;
                if (context != null) {
                    ReferEarnInfoDialog referEarnInfoDialog = new ReferEarnInfoDialog(context);
                    referEarnInfoDialog.setCancelable(true);
                    referEarnInfoDialog.show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            case 3:
                AppUtils.INSTANCE.logEvent("ReferEarnActivityBackButtonClick");
                ((ReferEarnActivity) this.activity).onBackPressed();
                break;
            default:
                // An action outside 0 to 3 throws NullPointerException through throw null.
                throw null;
        }
    }
}
