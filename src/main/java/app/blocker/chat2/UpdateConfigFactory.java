/*
 * Keeps the context and update dialog presenter that RemoteConfigFetchListener reads, creates
 * UpdateConfigBuilder instances, and derives the version name that is compared with the remote
 * required version.
 */
package app.blocker.chat2;

import app.logging.Logger;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.listeners.UpdateDialogPresenter;

public class UpdateConfigFactory {

  public Context context;
  public UpdateDialogPresenter updateListener;

  public UpdateConfigFactory(Context context, UpdateDialogPresenter updateListener) {
    this.context = context;
    this.updateListener = updateListener;
  }

  public static UpdateConfigBuilder createRequest(Context context) {
    return new UpdateConfigBuilder(context);
  }

  public static String getVersionName(Context context) {
    String versionName = "";
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
      // Strips letters and hyphens, so "2.3.1-beta" becomes "2.3.1"; if the package lookup fails,
      // the empty string is returned.
      versionName = versionName.replaceAll("[a-zA-Z]|-", "");
    } catch (PackageManager.NameNotFoundException e) {
      Logger.error(e);
    }
    return versionName;
  }

}
