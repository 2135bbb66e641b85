package app.blocker.chat2;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import io.dalberia.blockes.utils.MyDeviceAdminReceiver;

public class DeviceAdminHelper {
  public static DeviceAdminHelper instance;
  public DevicePolicyManager devicePolicyManager;
  public ComponentName adminComponent;
  public Context context;

  public DeviceAdminHelper(Context context) {
    this.context = context;

    // The service can be null, so isActive must check it before use.
    devicePolicyManager =
        (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    adminComponent = new ComponentName(this.context, MyDeviceAdminReceiver.class);
  }

  /**
   * Checks if the app is an active device administrator
   *
   * @return true if the admin component is active, otherwise false
   */
  public boolean isActive() {
    // The null check comes first so a missing policy service reports inactive instead of throwing.
    return devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);
  }
}
