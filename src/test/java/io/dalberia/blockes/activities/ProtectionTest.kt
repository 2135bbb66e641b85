package io.dalberia.blockes.activities

import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.blockerTab
import android.app.Activity
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.net.VpnService
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.service.MyVpnService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.MyDeviceAdminReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.net.InetAddress

/** J23, J27 and J28: the dashboard's VPN, unsupported-browser and prevent-uninstall switches for a subscriber. */
@RunWith(RobolectricTestRunner::class)
class ProtectionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpSubscriber() {
        // Clearing the shared instance lets the next AppUtils.blockerDao() call build it again, so
        // this test starts from its own database.
        AppDatabase.instance = null
        selfUserPastSetUp()
        // The switches are tested on the subscriber's path, with SUB_STATUS on for every test.
        BlockerXAppSharePref.SUB_STATUS = true
    }

    /**
     * Runs the main looper's posted tasks, such as a dialog shown or a request started after a
     * click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The JVM lacks what the builder's String forms and its package check call into (InetAddress.parseNumericAddress,
     * the package manager's binder): these take the InetAddress forms and the app's package manager.
     */
    @Implements(VpnService.Builder::class)
    class JvmVpnBuilder {
        // The builder being shadowed. Only the String forms are replaced, so calls on it with
        // InetAddress reach the real code.
        @RealObject
        lateinit var builder: VpnService.Builder
        // Records each excluded package. This shadow never calls the real
        // addDisallowedApplication, so the builder's own config never gets these names and the
        // test reads them here.
        val disallowed = mutableListOf<String>()

        @Implementation
        fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder.addAddress(InetAddress.getByName(address), prefixLength)

        @Implementation
        fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(InetAddress.getByName(address))

        @Implementation
        fun addDisallowedApplication(packageName: String): VpnService.Builder {
            // Throws for a package the package manager doesn't know, as the real check does, so an
            // unknown package never reaches the list.
            RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
            disallowed.add(packageName)
            return builder
        }
    }

    @Test
    @Config(shadows = [JvmVpnBuilder::class])
    fun theVpnSwitchStartsTheFilterWithItsDnsServersAndExcludedApps() {
        // The bank package must be installed first, or the getApplicationInfo check in
        // JvmVpnBuilder throws once the filter excludes it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.bank" })
        // This row's package is expected among the filter's excluded apps below.
        AppUtils.blockerDao().insert(BlockerX(blockName = "Bank", webOrApp = "6_Bank", packageName = "com.example.bank"))
        val tab = blockerTab()
        tab.view!!.findViewById<CompoundButton>(R.id.swVpn).performClick()
        // The switch only opens VpnPermissionActivity. The service starts after that screen and
        // the system consent.
        val permission = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(VpnPermissionActivity::class.java.name, permission.component?.className)

        val screen = Robolectric.buildActivity(VpnPermissionActivity::class.java, permission).setup().get()
        screen.findViewById<Button>(R.id.btnTurnOnVpn).performClick()
        val consent = shadowOf(screen).nextStartedActivityForResult
        // A null prepare result means consent is already given, so the result below starts the VPN
        // and no second consent screen opens.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, null)
        // Other services may be started first. This scans the queue for the start action and
        // throws if none has it.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "myvpn.action.start" }
        // The builder is set up on vpnThread. Joining it, for up to 10 s, lets the config finish
        // before it is read.
        val vpn = Robolectric.buildService(MyVpnService::class.java, start).create().startCommand(0, 1).get()
        (MyVpnService::class.java.getDeclaredField("vpnThread").apply { isAccessible = true }.get(vpn) as Thread).join(10000)

        // These are the framework builder's private field names. If they are renamed, these reads
        // fail.
        val config = ReflectionHelpers.getField<Any>(vpn.vpnBuilder, "mConfig")
        val dns = ReflectionHelpers.getField<List<String>>(config, "dnsServers")
        assertEquals(listOf("185.228.168.168", "185.228.169.168"), dns)
        val excluded = Shadow.extract<JvmVpnBuilder>(vpn.vpnBuilder).disallowed
        // containsAll ignores order and any other excluded packages. The app's own package must
        // always be excluded. The message prints the list if the check fails.
        assertTrue(excluded.toString(), excluded.containsAll(listOf("com.example.bank", app.packageName)))
        assertTrue(MyVpnService.isRunning)
    }

    @Test
    fun preventUninstallAsksForDeviceAdminAndItsGrantIsStored() {
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        val tab = blockerTab()
        tab.view!!.findViewById<CompoundButton>(R.id.swPreventUninstall).performClick()
        // The click first shows an AlertDialog. The device-admin request only starts after its
        // positive button.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(tab.requireActivity()).nextStartedActivityForResult.intent
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.action)
        val admin = request.getParcelableExtra<ComponentName>(DevicePolicyManager.EXTRA_DEVICE_ADMIN)!!
        assertEquals(MyDeviceAdminReceiver::class.java.name, admin.className)
        // Only the request has been made, so the switch stays off until the grant comes back.
        assertFalse(tab.view!!.findViewById<CompoundButton>(R.id.swPreventUninstall).isChecked)

        // The system grants it, tells the receiver and answers the request: the switch is on.
        MyDeviceAdminReceiver().onReceive(app, Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin))
        // The receiver stores the grant in BIND_ADMIN before the activity result arrives.
        assertTrue(BlockerXAppSharePref.BIND_ADMIN)
        // Answering with the same request intent matches the result to the pending request.
        shadowOf(tab.requireActivity()).receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(tab.view!!.findViewById<CompoundButton>(R.id.swPreventUninstall).isChecked)
        assertTrue(BlockerXAppSharePref.PREVENT_UNINSTALL)
    }

    @Test
    fun theUnsupportedBrowserSwitchGoesOnOnceASupportedBrowserIsTheDefaultAndOffAfterConsent() {
        val tab = blockerTab()
        tab.view!!.findViewById<CompoundButton>(R.id.swUnsupportedBrowser).performClick()
        // The click alone doesn't turn the block on. It opens SetDefaultBrowserActivity for a
        // result.
        assertFalse(BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON)
        val setUp = shadowOf(tab.requireActivity()).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(SetDefaultBrowserActivity::class.java, setUp.intent).setup().get()
        screen.findViewById<View>(R.id.btnNext).performClick()
        // With no supported default browser, Next shows the skip alert and the screen stays open.
        assertEquals(app.getString(R.string.defaultBrowserSkipAlertTitle),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        // The user makes Chrome the default browser in the system's settings.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.chrome"; name = "Main" } })
        screen.findViewById<View>(R.id.btnNext).performClick()
        assertTrue(screen.isFinishing)
        // The screen's own result code and data go back to the tab, as the system returns them
        // when it finishes.
        shadowOf(tab.requireActivity()).receiveResult(setUp.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON)

        tab.view!!.findViewById<CompoundButton>(R.id.swUnsupportedBrowser).performClick()
        idle()
        assertTrue("stays on until the user agrees", BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON)
        // Only the consent's Yes turns the block off.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnConsentYes).performClick()
        assertFalse(BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON)
    }
}
