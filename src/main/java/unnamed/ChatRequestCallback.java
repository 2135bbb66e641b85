/*
 * Boolean-result callbacks for chat actions: the index selects which owner type the callback
 * serves, and invoke either reacts to a chat request result in the UI or relays true or false to a
 * callback held by the owner. The owner is cast to the type its branch expects, so index and owner
 * must be paired at construction or invoke throws ClassCastException.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import app.blocker.chat2.AppUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.ChatOneToOneActivity;

import app.blocker.chat.BlockAdultFragment;
import app.blocker.chat.ChatRequestResultHandler;
import app.blocker.chat2.AccessCodeCheckListener;
import app.blocker.chat2.ChatLikeSuccessListener;
import app.blocker.chat2.ReportSuccessListener;

public final class ChatRequestCallback extends Lambda implements Function1 {
    public final int index;
    public final Object owner;

    public ChatRequestCallback(int index, Object owner) {
        super(1);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // Result stays null unless a branch reaches a path that assigns Unit, so callers can get
        // null back on several paths.
        Unit result = null;
        switch (this.index) {
            case 0:
                boolean success = ((Boolean) value).booleanValue();
                // The progress indicator is hidden before the result is checked, so it goes away
                // on both success and failure; the target is reached five getOwner() steps above
                // the handler's holder.
                BlockAdultFragment.showProgress(((ChatRequestResultHandler) this.owner).getHolder().getOwner().getOwner().getOwner().getOwner().getOwner(), false);
                if (success) {
                    AppUtils.INSTANCE.logEvent("chatReqestSubmit");
                    Context context = ((ChatRequestResultHandler) this.owner).getHolder().getOwner().getOwner().getOwner().getOwner().getOwner().getSafeContext();
                    // With no safe context the application context is used, so the toast still
                    // shows.
                    if (context == null) {
                        context = BlockerApplication.context();
                    }
                    Toast.makeText(context, R.string.request_submited, Toast.LENGTH_SHORT).show();
                    Context hostContext = ((ChatRequestResultHandler) this.owner).getHolder().getOwner().getOwner().getOwner().getOwner().getOwner().getHostContext();
                    // Without a host context no activity starts and this branch returns null
                    // instead of Unit.
                    if (hostContext != null) {
                        hostContext.startActivity(new Intent(hostContext, ChatOneToOneActivity.class));
                        result = Unit.INSTANCE;
                    }
                } else {
                    Context context = ((ChatRequestResultHandler) this.owner).getHolder().getOwner().getOwner().getOwner().getOwner().getOwner().getSafeContext();
                    if (context == null) {
                        context = BlockerApplication.context();
                    }
                    Toast.makeText(context, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show();
                    // The failure path returns Unit after the toast and opens nothing.
                    result = Unit.INSTANCE;
                }
                return result;
            case 1:
                if (((Boolean) value).booleanValue()) {
                    // The owner's callback gets the same boolean this callback was given; a null
                    // callback means nothing runs and null is returned. Cases 2 and 3 follow the
                    // same pattern for their owner types.
                    Function1<Boolean, Unit> callback = ((AccessCodeCheckListener) this.owner).callback;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.TRUE);
                    }
                } else {
                    Function1<Boolean, Unit> callback = ((AccessCodeCheckListener) this.owner).callback;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.FALSE);
                    }
                }
                return result;
            case 2:
                if (((Boolean) value).booleanValue()) {
                    Function1<Boolean, Unit> callback = ((ChatLikeSuccessListener) this.owner).onResult;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.TRUE);
                    }
                } else {
                    Function1<Boolean, Unit> callback = ((ChatLikeSuccessListener) this.owner).onResult;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.FALSE);
                    }
                }
                return result;
            case 3:
                if (((Boolean) value).booleanValue()) {
                    Function1<Boolean, Unit> callback = ((ReportSuccessListener) this.owner).onResult;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.TRUE);
                    }
                } else {
                    Function1<Boolean, Unit> callback = ((ReportSuccessListener) this.owner).onResult;
                    if (callback != null) {
                        result = (Unit) callback.invoke(Boolean.FALSE);
                    }
                }
                return result;
            // Any index outside 0 to 3 throws NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
