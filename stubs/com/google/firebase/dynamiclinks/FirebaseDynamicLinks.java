// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose
// short-link service can't be reached from here. A long link is built as the service documents
// it (the domain prefix with link, apn, afl, st, sd and si parameters); a short link is the
// domain prefix and a key computed from the long link, and this process keeps the pair so that
// an opened short link gives back its deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    /** Short link to the long link it stands for. */
    static final Map<String, Uri> SHORT_LINKS = new ConcurrentHashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** The deep link of the dynamic link that opened the app, or null when it was not opened by one. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri opened = intent == null ? null : intent.getData();
        if (opened == null) {
            return Tasks.forResult(null);
        }
        // A short link not made in this process is read as a long one and gives null.
        Uri longLink = SHORT_LINKS.containsKey(opened.toString()) ? SHORT_LINKS.get(opened.toString()) : opened;
        String deepLink = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
