/*
 * Success listener for Play Services tasks whose kind selects the action; the task result itself
 * is not read in any branch. Kinds 0 to 2 copy a string into one of three fields of the shared
 * dashboard data, set a shared flag and ask the owner to re-check whether all loads are done, the
 * same steps ExceptionFlagListener takes on failure. Kind 3 builds a chat Message and passes it to
 * a callback.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnSuccessListener;
import io.dalberia.blockes.model.Message;
import io.dalberia.blockes.model.User;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

import java.util.Date;

import app.blocker.model.DashboardData;
import app.blocker.chat2.AllLoadedAction;
import app.blocker.chat2.AppUtils;

public final class SuccessListener<TResult> implements OnSuccessListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object owner;

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0: {
                DashboardData dashboardData = AppUtils.dashboardData;
                // When no dashboard data exists the value is dropped, but the flag is still set
                // and the check still runs.
                if (dashboardData != null) {
                    dashboardData.primaryValue = (String) this.first;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.second;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            case 1: {
                DashboardData dashboardData = AppUtils.dashboardData;
                if (dashboardData != null) {
                    dashboardData.secondaryValue = (String) this.first;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.second;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            case 2: {
                DashboardData dashboardData = AppUtils.dashboardData;
                if (dashboardData != null) {
                    dashboardData.tertiaryValue = (String) this.first;
                }
                Ref.BooleanRef flag = (Ref.BooleanRef) this.second;
                flag.element = true;
                ((AllLoadedAction) this.owner).checkAllLoaded();
                break;
            }
            case 3: {
                // The user has id "0" and the chat username read from shared preferences; its
                // remaining fields are fixed values or null.
                User user = new User("0", BlockerXAppSharePref.INSTANCE.getCHAT_USERNAME(),
                        "http://i.imgur.com/R3Jm1CL.png", true, null, null, null, null, null);
                // The two strings go to the Message in first, second order, stamped with the
                // current time.
                Message message = new Message((String) this.first, (String) this.second,
                        new Date(System.currentTimeMillis()), null, user);
                Function1 callback = (Function1) this.owner;
                // A null callback means the built message is discarded.
                if (callback != null) {
                    callback.invoke(message);
                }
                break;
            }
            default:
                throw null;
        }
    }

    public SuccessListener(int kind, Object first, Object second, Object owner) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.owner = owner;
    }
}
