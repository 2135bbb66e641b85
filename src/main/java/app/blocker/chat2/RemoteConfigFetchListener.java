/*
 * Handles completion of a Firebase Remote Config task. When the task succeeded and its result is
 * true, it reads the force-update flag. If the flag is set, it compares the required version
 * string with the installed version name from UpdateConfigFactory. When the two differ, it asks
 * the factory's update listener to show a dialog with the store URL.
 */
package app.blocker.chat2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import android.text.TextUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.listeners.UpdateDialogPresenter;

public class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
  public final UpdateConfigFactory helper;
  public final FirebaseRemoteConfig config;

  public RemoteConfigFetchListener(UpdateConfigFactory helper, FirebaseRemoteConfig config) {
    this.helper = helper;
    this.config = config;
  }

  @Override public void onComplete(Task<Boolean> task) {
    // A failed task or a false result skips the whole check.
    if (task.isSuccessful() && task.getResult()) {
      boolean forceUpdateRequired = config.getBoolean("force_update_required");
      if (forceUpdateRequired) {
        // When forceUpdateRequired is true always compare version
        String version = config.getString("force_update_current_version");
        String currentVersion = UpdateConfigFactory.getVersionName(helper.context);
        String url = config.getString("force_update_store_url");
        // Any difference triggers the dialog, not only an older install: "1.2" against an
        // installed "1.2.0" still counts as a mismatch.
        if (!TextUtils.equals(version, currentVersion)) {
          UpdateDialogPresenter listener = helper.updateListener;
          if (listener != null) {
            listener.showUpdateDialog(url);
          }
        }
      }
    }
  }
}
