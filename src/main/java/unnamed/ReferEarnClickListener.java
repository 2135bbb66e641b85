package unnamed;

import app.common.util.CollectionUtils;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.FirebaseApp;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.ReferEarnActivity;

import app.client.core.dialogs.ReferEarnInfoDialog;
import app.listeners.ReferLinkCompleteListener;
import app.blocker.chat2.AppUtils;

/**
 * One click handler shared by several views of the refer-and-earn screen; the action code picks
 * the behaviour and the activity field is cast per action.
 */
public final class ReferEarnClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    public ReferEarnClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            // Invite button: needs a signed-in user, then builds a long referral link, asks
            // Firebase to shorten it, and hands the result to a completion listener.
            case 0: {
                AppUtils.AnalyticsTracker.logEvent("ReferEarnActivityInviteButtonClick");
                ReferEarnActivity referEarnActivity = (ReferEarnActivity) this.activity;
                // A null activity fails here before any analytics user lookup or toast is
                // attempted.
                if (referEarnActivity == null) {
                    throw null;
                }
                // Without a signed-in user there is no uid to embed, so only a toast is shown and
                // no link is built.
                if (AppUtils.AnalyticsTracker.getFirebaseUser() == null) {
                    CollectionUtils.makeText(referEarnActivity, "plz login", 0).show();
                } else {
                    // The user is fetched again for each field; each fetch throws if the user has
                    // gone null since the check above.
                    u0.k.c.g.f firebaseUser = AppUtils.AnalyticsTracker.getFirebaseUser();
                    if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String uid = firebaseUser.getUid();
                    Intrinsics.checkNotNullExpressionValue(uid, "firebaseUser()!!.uid");
                    StringBuilder uidLog = new StringBuilder("createLink: getUid==>> ");
                    u0.k.c.g.f firebaseUser2 = AppUtils.AnalyticsTracker.getFirebaseUser();
                    if (firebaseUser2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    uidLog.append(firebaseUser2.getUid());
                    Logger.verbose(uidLog.toString());
                    StringBuilder displayNameLog = new StringBuilder("createLink: getDisplayName==>> ");
                    u0.k.c.g.f firebaseUser3 = AppUtils.AnalyticsTracker.getFirebaseUser();
                    if (firebaseUser3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    displayNameLog.append(firebaseUser3.getDisplayName());
                    Logger.verbose(displayNameLog.toString());
                    StringBuilder emailLog = new StringBuilder("createLink: getEmail==>> ");
                    u0.k.c.g.f firebaseUser4 = AppUtils.AnalyticsTracker.getFirebaseUser();
                    if (firebaseUser4 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    emailLog.append(firebaseUser4.getEmail());
                    Logger.verbose(emailLog.toString());
                    // The link carries uid, then "----", then the display name, then "____", then
                    // the referral code. For uid "u1", name "Ann" and code "X9", it reads
                    // "...?invitedby=u1----Ann____X9". A null name or code is appended as the text
                    // "null".
                    StringBuilder linkBuilder = new StringBuilder();
                    linkBuilder.append("https://www.referrals.example/?invitedby=");
                    linkBuilder.append(uid);
                    linkBuilder.append("----");
                    u0.k.c.g.f firebaseUser5 = AppUtils.AnalyticsTracker.getFirebaseUser();
                    if (firebaseUser5 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    linkBuilder.append(firebaseUser5.getDisplayName());
                    linkBuilder.append("____");
                    linkBuilder.append(AppUtils.getReferralCode());
                    String link = linkBuilder.toString();
                    // Throws when no dynamic-links instance is available, before any bundle is
                    // built.
                    if (u0.k.c.k.d.f.a() == null) {
                        throw null;
                    }
                    Bundle bundle = new Bundle();
                    // The API key is copied only when a default Firebase app exists; the long-link
                    // build does not check for it.
                    if (FirebaseApp.getInstance() != null) {
                        FirebaseApp firebaseApp = FirebaseApp.getInstance();
                        firebaseApp.b();
                        bundle.putString("apiKey", firebaseApp.c_3.a_3);
                    }
                    Bundle bundle2 = new Bundle();
                    bundle.putBundle("parameters", bundle2);
                    bundle2.putParcelable("link", Uri.parse(link));
                    String linkDomain = "https://share.links.example";
                    // A legacy "domain" key is added only for app.goo.gl or page.link hosts;
                    // "domainUriPrefix" is always set.
                    if (linkDomain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$") || linkDomain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")) {
                        bundle.putString("domain", linkDomain.replace("https://", ""));
                    }
                    bundle.putString("domainUriPrefix", linkDomain);
                    Bundle bundle3 = new Bundle();
                    // The title, description and image keys are merged into the inner parameters
                    // bundle, next to the link.
                    bundle3.putString("st", referEarnActivity.getString(R.string.invite_link_tile));
                    bundle3.putString("sd", referEarnActivity.getString(R.string.invite_link_description));
                    bundle3.putParcelable("si", Uri.parse("https://assets.links.example/icon_250*250.png"));
                    bundle2.putAll(bundle3);
                    String packageName = referEarnActivity.getPackageName();
                    Bundle bundle4 = new Bundle();
                    // The Android package name and the store fallback URL are merged into the same
                    // parameters bundle.
                    bundle4.putString("apn", packageName);
                    bundle4.putParcelable("afl", Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                    bundle2.putAll(bundle4);
                    u0.k.c.k.d.f.b(bundle);
                    // This is the long link built locally from the bundle; the shortening request
                    // below uses only its uri.
                    u0.k.c.k.a dynamicLink = new u0.k.c.k.a(bundle);
                    Intrinsics.checkNotNullExpressionValue(dynamicLink, "FirebaseDynamicLinks.get\u2026      .buildDynamicLink()");
                    Uri uri = dynamicLink.a();
                    Intrinsics.checkNotNullExpressionValue(uri, "dynamicLink.uri");
                    Logger.verbose("createLink: ==>>" + dynamicLink.a().toString());
                    u0.k.c.k.d.f dynamicLinks = u0.k.c.k.d.f.a();
                    if (dynamicLinks == null) {
                        throw null;
                    }
                    Bundle bundle5 = new Bundle();
                    if (FirebaseApp.getInstance() != null) {
                        FirebaseApp firebaseApp2 = FirebaseApp.getInstance();
                        firebaseApp2.b();
                        bundle5.putString("apiKey", firebaseApp2.c_3.a_3);
                    }
                    bundle5.putBundle("parameters", new Bundle());
                    bundle5.putParcelable("dynamicLink", uri);
                    // The shortening request cannot run without an API key, so a missing default
                    // app ends in this exception.
                    if (bundle5.getString("apiKey") == null) {
                        throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                    }
                    u0.k.c.k.d.f.b(bundle5);
                    Task task = dynamicLinks.a.c(1, new u0.k.c.k.d.k(bundle5));
                    // The completion listener is bound to the activity so it is dropped when the
                    // activity stops.
                    task.b(referEarnActivity, new ReferLinkCompleteListener<>(referEarnActivity));
                    Intrinsics.checkNotNullExpressionValue(task, "FirebaseDynamicLinks.get\u2026          }\n            }");
                }
                break;
            }
            // Cases 1 and 2 both open the same info dialog; only case 2 logs an analytics event.
            case 1: {
                Context context = ((ReferEarnActivity) this.activity).activityContext;
                // The dialog needs the activity's stored context; a null context throws instead of
                // showing nothing.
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
                AppUtils.AnalyticsTracker.logEvent("ReferEarnActivityHowRedeemWorkClick");
                Context context2 = ((ReferEarnActivity) this.activity).activityContext;
                if (context2 != null) {
                    ReferEarnInfoDialog referEarnInfoDialog2 = new ReferEarnInfoDialog(context2);
                    referEarnInfoDialog2.setCancelable(true);
                    referEarnInfoDialog2.show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // Back button: logs the click, then defers to the activity's back handler.
            case 3:
                AppUtils.AnalyticsTracker.logEvent("ReferEarnActivityBackButtonClick");
                ((ReferEarnActivity) this.activity).backHandler.onBackPressed();
                break;
            // Any other action code throws.
            default:
                throw null;
        }
    }
}
