/*
 * Reads one Firebase snapshot of the signed-in user's record and copies it into the shared
 * user-data object from AppUtils, the static BlockerXAppSharePref settings and the local Room
 * tables. Every field is read first, with a default for anything missing. Work is then split by
 * the parent and child flags in BlockerXAppSharePref. The parent role mirrors the remote childApps
 * list into the local table. The child role reconciles installed launcher apps with that table and
 * with the remote childApps node. Each role registers this device's messaging token and may
 * rebuild the local blocked-site table from the webapp list. The callback gets false on
 * cancellation and true only after the chat-stats step ends.
 */
package app.billing.ui

import app.logging.Logger
import androidx.room.Room
import app.blocker.chat2.AppInfoHelper
import app.blocker.chat2.AppUtils
import app.main.core.utils.ChatUserHelper
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.database.ChildApps
import io.dalberia.blockes.model.ChatUserNameData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

/**
 * The optional callback reports the outcome of one delivery: false from onCancelled, true once
 * onDataChange reaches the end of its chat-stats step. When the callback is null, the report is
 * skipped but every side effect still happens.
 */
class UserDataSyncListener(val callback: ((Boolean) -> Unit)?) : ValueEventListener {

    /**
     * Only the failure is reported; no preference, user-data field or table is touched, so values
     * from the last successful delivery stay in place.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)
    }

    /**
     * All database work runs on the thread that delivers this event. The Room instance is always
     * built with allowMainThreadQueries, so the DAO calls below are allowed even when that thread
     * is the main one.
     */
    override fun onDataChange(snapshot: DataSnapshot) {

        // Called before any field is parsed, so it has already run even if later parsing throws.
        AppUtils.onRemoteDataReceived()


        // getValue returns null for a missing child. customerId is stored as that null, while
        // payment method, plan name and purchase token get fallbacks at the point they are stored.
        val customerId = snapshot.child("customerId").getValue(String::class.java)
        val paymentMethod = snapshot.child("paymentMethod").getValue(String::class.java)
        val planName = snapshot.child("planName").getValue(String::class.java)
        val purchaseToken = snapshot.child("purchaseToken").getValue(String::class.java)

        // These are vars because null counts are replaced with 0 further down; the zero-filled
        // values are what the all-zero test before the chat update compares against.
        var chatDislikeCount  = snapshot.child("chatDislikeCount").getValue(Long::class.java)
        var chatLikeCount  = snapshot.child("chatLikeCount").getValue(Long::class.java)
        var chatMessageCount  = snapshot.child("chatMessageCount").getValue(Long::class.java)
        var chatReportCount  = snapshot.child("chatReportCount").getValue(Long::class.java)
        var chatDuration  = snapshot.child("chatDuration").getValue(Long::class.java)
        var chatScore  = snapshot.child("chatScore").getValue(Double::class.java)

        // Replaced with 0L when missing, and that value is also what ends up in
        // PREMIUM_SUB_EXPIRE_DATE.
        var premiumPlanExpireDate = snapshot.child("premiumPlanExpireDate").getValue(Long::class.java)
        val premiumPlanStartDate = snapshot.child("premiumPlanStartDate").getValue(Long::class.java)

        // subStatus keeps its null and is passed to setSubStatus as read. Each switch below
        // defaults to false when missing, except swNoVpnSafeSearch, which defaults to true.
        val subStatus = snapshot.child("subStatus").getValue(Boolean::class.java)
        var swAutoSyncing: Boolean? = snapshot.child("swAutoSyncing").getValue(Boolean::class.java)
        var swHeart: Boolean? = snapshot.child("swHeart").getValue(Boolean::class.java)
        var swImageVideoSearch: Boolean? = snapshot.child("swImageVideoSearch").getValue(Boolean::class.java)
        var swNewInstallApp: Boolean? = snapshot.child("swNewInstallApp").getValue(Boolean::class.java)
        var swPreventUninstall: Boolean? = snapshot.child("swPreventUninstall").getValue(Boolean::class.java)
        var swUnSupportedBrowsers: Boolean? = snapshot.child("swUnSupportedBrowsers").getValue(Boolean::class.java)
        var swNoVpnSafeSearch: Boolean? = snapshot.child("swNoVpnSafeSearch").getValue(Boolean::class.java)
        var swVpn: Boolean? = snapshot.child("swVpn").getValue(Boolean::class.java)
        var timeStamp: Long? = snapshot.child("timeStamp").getValue(Long::class.java)

        // The access code may be stored as text or as a number. If the String read throws, the
        // value is read again as a Long and turned into text, so a stored 1234 becomes "1234". If
        // that read also throws, "0" is used.
        var code: String?
        try {
            code = snapshot.child("code").getValue(String::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            code = try {
                snapshot.child("code").getValue(Long::class.java).toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "0"
            }
        }

        // parentFcmToken is a var so it can be replaced with "" in place; childFcmToken is a val,
        // so its fallback goes into childFcmToken2 instead.
        var parentFcmToken: String? = snapshot.child("parentFcmToken").getValue(String::class.java)
        val childFcmToken: String? = snapshot.child("childFcmToken").getValue(String::class.java)
        var friendEmail: String? = snapshot.child("friendEmail").getValue(String::class.java)
        var userEmail: String? = snapshot.child("userEmail").getValue(String::class.java)
        var userPin: String? = snapshot.child("userPin").getValue(String::class.java)
        var username: String? = snapshot.child("username").getValue(String::class.java)
        var animationFileName: String? = snapshot.child("animationFileName").getValue(String::class.java)
        var animationTitleFileName: String? = snapshot.child("animationTitleFileName").getValue(String::class.java)

        // All five lists start empty. A missing node therefore leaves an empty list, which still
        // replaces the stored list in user data further down.
        var webList: ArrayList<BlockerX> = ArrayList()
        var childAppList: ArrayList<ChildApps> = ArrayList()
        var selfFcmTokens = ArrayList<String>()
        var childFcmTokens = ArrayList<String>()
        var parentFcmTokens = ArrayList<String>()

        //Mutual-exclusion
        if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            // If both flags are set, the parent flag wins. Parent is checked first and clears
            // child, so the second check sees child as false. Example: parent=true, child=true
            // becomes parent=true, child=false.
            BlockerXAppSharePref.IS_APP_FOR_CHILD = false
        }
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
            BlockerXAppSharePref.IS_APP_FOR_PARENT = false
        }

        //-------------------------appList
        if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            // Only the parent role mirrors child apps, and only when the remote node has at least
            // one entry. With zero entries, the local table is left as it was and childAppList
            // stays empty.
            val appListSnapshot = snapshot.child("childApps")
            if (appListSnapshot.childrenCount > 0) {

                // The database is built lazily on first use. The same builder is repeated before
                // later DAO calls so that every access finds an instance.
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room.databaseBuilder(
                        BlockerApplication.instance,
                        AppDatabase::class.java, "blockerX-database"
                    )
                        .allowMainThreadQueries()
                        .addMigrations(
                            AppDatabase.MIGRATION_5_6,
                            AppDatabase.MIGRATION_4_5,
                            AppDatabase.MIGRATION_3_4,
                            AppDatabase.MIGRATION_2_4
                        ).build()
                }
                // The local table is cleared before the remote rows are inserted, so afterwards it
                // holds exactly the entries that parsed.
                AppDatabase.instance?.childAppsDao()?.deleteAll()

                // Each entry is converted on its own. A malformed entry is printed, logged to
                // Crashlytics and skipped, while the rest are still inserted and listed.
                for (childAppsDataSnapShot in snapshot.child("childApps").children) {
                    try {
                        val childApp = childAppsDataSnapShot.getValue(ChildApps::class.java)
                        if (childApp != null) {
                            childAppList.add(childApp)
                            if (AppDatabase.instance == null) {
                                AppDatabase.instance = Room.databaseBuilder(
                                    BlockerApplication.instance,
                                    AppDatabase::class.java, "blockerX-database"
                                )
                                    .allowMainThreadQueries()
                                    .addMigrations(
                                        AppDatabase.MIGRATION_5_6,
                                        AppDatabase.MIGRATION_4_5,
                                        AppDatabase.MIGRATION_3_4,
                                        AppDatabase.MIGRATION_2_4
                                    ).build()
                            }
                            AppDatabase.instance?.childAppsDao()?.insert(childApp)
                            Logger.verbose("onDataChange:ChildApps **==>> " + childApp)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Crashlytics.logException(e)
                    }
                }
            }
        }
        //-------------------------selfFcmTokens
        for (tokenSnapShot in snapshot.child("selfFcmTokens").children) {
            try {
                val token = tokenSnapShot.getValue(String::class.java)
                if (token != null) {
                    selfFcmTokens.add(token)
                    Logger.verbose("onDataChange:selfFcmTokens **==>> " + token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }

        //-------------------------childFcmTokens
        for (tokenSnapShot in snapshot.child("childFcmTokens").children) {
            try {
                val token = tokenSnapShot.getValue(String::class.java)
                if (token != null) {
                    childFcmTokens.add(token)
                    Logger.verbose("onDataChange:childFcmTokens **==>> " + token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }

        //-------------------------parentFcmTokens
        for (tokenSnapShot in snapshot.child("parentFcmTokens").children) {
            try {
                val token = tokenSnapShot.getValue(String::class.java)
                if (token != null) {
                    parentFcmTokens.add(token)
                    Logger.verbose("onDataChange:parentFcmTokens **==>> " + token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }

        //-------------------------webList
        if (BlockerXAppSharePref.IS_APP_FOR_PARENT || BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.SUB_STATUS) {

            for (webDataSnapShot in snapshot.child("webapp").children) {
                val webApp = webDataSnapShot.getValue(BlockerX::class.java)
                if (webApp != null) {
                    webList.add(webApp)
                }
            }
        }

        // Each missing counter becomes zero. A missing chatScore becomes 0.0, so a record with no
        // chat fields passes the all-zero test and skips the chat-user update.
        if (chatDislikeCount == null) {
            chatDislikeCount = 0
        }
        if (chatLikeCount == null) {
            chatLikeCount = 0
        }
        if (chatMessageCount == null) {
            chatMessageCount = 0
        }
        if (chatReportCount == null) {
            chatReportCount = 0
        }
        if (chatDuration == null) {
            chatDuration = 0
        }
        if (chatScore == null) {
            chatScore = 0.0
        }

        //--------------------premium-expire-date
        if (premiumPlanExpireDate == null) {
            premiumPlanExpireDate = 0L
        }
        if (swAutoSyncing == null) {
            swAutoSyncing = false
        }
        if (swHeart == null) {
            swHeart = false
        }
        if (swImageVideoSearch == null) {
            swImageVideoSearch = false
        }
        if (swNewInstallApp == null) {
            swNewInstallApp = false
        }
        if (swPreventUninstall == null) {
            swPreventUninstall = false
        }
        if (swUnSupportedBrowsers == null) {
            swUnSupportedBrowsers = false
        }
        // Unlike the other switches, a missing no-VPN safe-search switch is treated as on.
        if (swNoVpnSafeSearch == null) {
            swNoVpnSafeSearch = true
        }
        if (swVpn == null) {
            swVpn = false
        }
        if (timeStamp == null) {
            timeStamp = 0L
        }
        if (userEmail == null) {
            // Falls back first to the signed-in user's email, then to "" when there is no user or
            // no email.
            userEmail = AppUtils.getCurrentUser()?.email ?: ""
        }
        if (userPin == null) {
            userPin = ""
        }
        if (animationFileName == null) {
            animationFileName = ""
        }
        if (animationTitleFileName == null) {
            animationTitleFileName = ""

        }
        if (code == null) {
            code = ""
        }

        if (username == null) {
            username = ""
        }
        if (parentFcmToken == null) parentFcmToken = ""
        val childFcmToken2 = childFcmToken ?: ""

        if (friendEmail == null || friendEmail.equals(userEmail, ignoreCase = true)) {
            friendEmail = ""
        }



        AppUtils.getUserData().setParentFcmToken(parentFcmToken)
        AppUtils.getUserData().setChildFcmToken(childFcmToken2)


        AppUtils.getUserData().customerId = customerId
        // Missing payment method and plan name become "none", and a missing purchase token becomes
        // "".
        AppUtils.getUserData().paymentMethod = paymentMethod ?: "none"
        AppUtils.getUserData().planId = planName ?: "none"
        AppUtils.getUserData().setPurchaseToken(purchaseToken ?: "")

        AppUtils.getUserData().setAnimationFileName(animationFileName)
        AppUtils.getUserData().setAnimationTitleFileName(animationTitleFileName)


        AppUtils.getUserData().setPremiumPlanExpireDate(premiumPlanExpireDate)
        AppUtils.getUserData().setPremiumPlanStartDate(BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE)
        AppUtils.getUserData().setSwAutoSyncing(swAutoSyncing)
        AppUtils.getUserData().setSwHeart(swHeart)
        AppUtils.getUserData().setSwNewInstallApp(swNewInstallApp)
        AppUtils.getUserData().setSwPreventUninstall(swPreventUninstall)
        AppUtils.getUserData().setSwUnSupportedBrowsers(swUnSupportedBrowsers)
        AppUtils.getUserData().setSwNoVpnSafeSearch(swNoVpnSafeSearch)
        AppUtils.getUserData().setSwVpn(swVpn)
        AppUtils.getUserData().setSwImageVideoSearch(swImageVideoSearch)
        AppUtils.getUserData().setSubStatus(subStatus)

        AppUtils.getUserData().setTimeStamp(timeStamp)
        AppUtils.getUserData().setUserEmail(userEmail)
        AppUtils.getUserData().setUserPin(userPin)

        // Each list replaces the stored one. For any role but parent, childAppList is always empty
        // here.
        AppUtils.getUserData().setWebList(webList)
        AppUtils.getUserData().setChildApps(childAppList)
        AppUtils.getUserData().setSelfFcmTokens(selfFcmTokens)
        AppUtils.getUserData().setChildFcmTokens(childFcmTokens)
        AppUtils.getUserData().setParentFcmTokens(parentFcmTokens)
        AppUtils.getUserData().setUsername(username)

        BlockerXAppSharePref.CHAT_USERNAME = username
        // The enrolment flag is only ever set to true here, never cleared. An empty username
        // leaves it as it was.
        if (BlockerXAppSharePref.CHAT_USERNAME.length > 0) {
            BlockerXAppSharePref.IS_ENTROLL_TO_TALK = true
        }

        val instanceId = FirebaseInstanceId.getInstance()
        // The token may be null before registration has finished. A null token fails each contains
        // check below, so updateFcmToken is still called, while the add calls skip it.
        val token = instanceId.token

        if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            // When this device's token is missing from the remote parent list, it is pushed
            // through updateFcmToken.
            if (!parentFcmTokens.contains(token)) {
                AppUtils.updateFcmToken(FirebaseInstanceId.getInstance().token)
            }

            if (token != null) {
                // The role lists are only added to here, never cleared, so entries from earlier
                // deliveries remain.
                BlockerXAppSharePref.PARENT_FCM_TOKEN.add(token)
            }
            BlockerXAppSharePref.CHILD_FCM_TOKEN.addAll(childFcmTokens)
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(
                    BlockerApplication.instance,
                    AppDatabase::class.java, "blockerX-database"
                )
                    .allowMainThreadQueries()
                    .addMigrations(
                        AppDatabase.MIGRATION_5_6,
                        AppDatabase.MIGRATION_4_5,
                        AppDatabase.MIGRATION_3_4,
                        AppDatabase.MIGRATION_2_4
                    ).build()
            }
            // The local blocked-site table is cleared only when getWithNullFirebaseId returns a
            // row; otherwise existing rows stay before the remote list is applied.
            if (AppDatabase.instance?.blockerXDao()!!.getWithNullFirebaseId() != null) {
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room.databaseBuilder(
                        BlockerApplication.instance,
                        AppDatabase::class.java, "blockerX-database"
                    )
                        .allowMainThreadQueries()
                        .addMigrations(
                            AppDatabase.MIGRATION_5_6,
                            AppDatabase.MIGRATION_4_5,
                            AppDatabase.MIGRATION_3_4,
                            AppDatabase.MIGRATION_2_4
                        ).build()
                }
                AppDatabase.instance!!.blockerXDao()?.deleteAll()
            }


            Logger.verbose("updateLocalDbDataFromRemote-firebaseAll1 ==>> insertPackageName 001122==>>")
            // Applies webList to the local database with the flag true and an empty completion
            // block, so nothing here waits for it to finish.
            AppUtils.updateLocalDbDataFromRemote(BlockerApplication.instance, webList, true) {
            }
        } else if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
            // The child role checks its token against the child list, and copies the parent tokens
            // so it knows which parents to reach.
            if (!childFcmTokens.contains(token)) {
                AppUtils.updateFcmToken(FirebaseInstanceId.getInstance().token)
            }
            BlockerXAppSharePref.PARENT_FCM_TOKEN.addAll(parentFcmTokens)
            if (token != null) {
                BlockerXAppSharePref.CHILD_FCM_TOKEN.add(token)
            }
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(
                    BlockerApplication.instance,
                    AppDatabase::class.java, "blockerX-database"
                )
                    .allowMainThreadQueries()
                    .addMigrations(
                        AppDatabase.MIGRATION_5_6,
                        AppDatabase.MIGRATION_4_5,
                        AppDatabase.MIGRATION_3_4,
                        AppDatabase.MIGRATION_2_4
                    ).build()
            }
            // Unlike the parent role, the child role always clears the local blocked-site table
            // before applying the remote list.
            AppDatabase.instance!!.blockerXDao()?.deleteAll()

            Logger.verbose("updateLocalDbDataFromRemote-firebaseAll2 ==>> insertPackageName 001122==>>")
            AppUtils.updateLocalDbDataFromRemote(BlockerApplication.instance, webList, true) {
            }
        } else {
            // Standalone devices track only their own token list.
            if (!selfFcmTokens.contains(token)) {
                AppUtils.updateFcmToken(FirebaseInstanceId.getInstance().token)
            }

            if (token != null) {
                BlockerXAppSharePref.SELF_FCM_TOKEN.add(token)
            }

            // The local blocked-site table is rebuilt only when syncing is switched on. Otherwise
            // the local rules stay as they are and webList is only stored in user data.
            if (BlockerXAppSharePref.IS_SYNC_DATA_ON) {
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room.databaseBuilder(
                        BlockerApplication.instance,
                        AppDatabase::class.java, "blockerX-database"
                    )
                        .allowMainThreadQueries()
                        .addMigrations(
                            AppDatabase.MIGRATION_5_6,
                            AppDatabase.MIGRATION_4_5,
                            AppDatabase.MIGRATION_3_4,
                            AppDatabase.MIGRATION_2_4
                        ).build()
                }
                if (AppDatabase.instance?.blockerXDao()!!.getWithNullFirebaseId() != null) {
                    if (AppDatabase.instance == null) {
                        AppDatabase.instance = Room.databaseBuilder(
                            BlockerApplication.instance,
                            AppDatabase::class.java, "blockerX-database"
                        )
                            .allowMainThreadQueries()
                            .addMigrations(
                                AppDatabase.MIGRATION_5_6,
                                AppDatabase.MIGRATION_4_5,
                                AppDatabase.MIGRATION_3_4,
                                AppDatabase.MIGRATION_2_4
                            ).build()
                    }
                    AppDatabase.instance!!.blockerXDao()?.deleteAll()
                }
                Logger.verbose("updateLocalDbDataFromRemote-firebaseAll3 ==>> insertPackageName 001122==>>")
                Logger.verbose("updateLocalDbDataFromRemote-firebaseAll3-raw ==>> insertPackageName 001122==>>$webList")
                AppUtils.updateLocalDbDataFromRemote(BlockerApplication.instance, webList, true) {
                }
            }
        }
        // The animation settings change only when a file name was sent; the title is copied with
        // it, even when the title is "".
        if (animationFileName.length > 0) {
            BlockerXAppSharePref.ANIMATION_FILE = animationFileName
            BlockerXAppSharePref.ANIAMTION_TITLE = animationTitleFileName
        }
        // Always written, so a record without an expiry date resets the stored expiry to 0.
        BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = premiumPlanExpireDate
        Logger.verbose("onDataChange:PREMIUM_SUB_EXPIRE_DATE **==>> " + BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
        val BUSINESS_EMAIL = AppUtils.getCurrentUser()?.displayName ?: ""
        // Standalone devices compare the decrypted stored access code with the new one, ignoring
        // case. If they differ, the access-code expiry and timer start are reset to 0. For
        // example, stored "abc" and new "ABC" keep the timers running. All four values are then
        // stored encrypted.
        if (!BlockerXAppSharePref.IS_APP_FOR_CHILD && !BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            if (!AppUtils.decrypt(BlockerXAppSharePref.ACCESSCODE_SECRET).equals(code, ignoreCase = true)) {
                BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP = 0
                BlockerXAppSharePref.ACCESS_CODE_TIMER_START_TIME = 0
            }
            BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt(code)
            BlockerXAppSharePref.USERMAIL_SECRET = AppUtils.encrypt(userEmail)
            BlockerXAppSharePref.USERNAME_SECRET = AppUtils.encrypt(BUSINESS_EMAIL)
            BlockerXAppSharePref.FRIENDEMAIL_SECRET = AppUtils.encrypt(friendEmail)
        } else {
            // Parent and child roles store the PIN and email instead of the access code, friend
            // email and display name.
            BlockerXAppSharePref.PC_PINCODE_SECRET = AppUtils.encrypt(userPin)
            BlockerXAppSharePref.PC_USERMAIL_SECRET = AppUtils.encrypt(userEmail)
        }
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {

            // These settings are read back from the user-data object after the setters above have
            // run, and copied into preferences only for parent and child roles.
            BlockerXAppSharePref.BIND_ADMIN = AppUtils.getUserData().isBindAdmin()
            BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = AppUtils.getUserData().isNewInstalledAppBlockOn()
            BlockerXAppSharePref.IS_VPN_SWITCH_ON = AppUtils.getUserData().isVpnSwitchOn()

            Logger.verbose("BLOCK_ADULT==set3==>>" + AppUtils.getUserData().isBlockAdult())
            BlockerXAppSharePref.BLOCK_ADULT = AppUtils.getUserData().isBlockAdult()


            BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON = AppUtils.getUserData().isUnsupportedBrowserBlockOn()
            BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON = AppUtils.getUserData().isNoVpnSafeSearchOn()


            BlockerXAppSharePref.SS_PREVENT_IMAGE_VIDEO_SWITCH_ON = AppUtils.getUserData().isPreventImageVideoOn()
            BlockerXAppSharePref.IS_SYNC_DATA_ON = AppUtils.getUserData().isSyncDataOn()
            Logger.verbose("SUB_STATUS10==>>" + true)
            // Updating SUB_STATUS here changes the web-list gate for the next delivery, not this
            // one.
            BlockerXAppSharePref.SUB_STATUS = AppUtils.getUserData().getSubStatus()
        }
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
            val context = BlockerApplication.instance
            val mAppInfoHelper = AppInfoHelper(context)
            // The HashSet removes duplicate package names, so each installed launcher app is
            // checked once.
            val installedPackageNames = HashSet(mAppInfoHelper.getLauncherAppPackages())

            for (pname in installedPackageNames) {
                val app = ChildApps()
                app.packageName = pname
                app.appName = mAppInfoHelper.getAppLabel(pname)
                if (AppDatabase.instance == null) {
                    AppDatabase.instance = Room
                        .databaseBuilder(
                            BlockerApplication.instance,
                            AppDatabase::class.java, "blockerX-database"
                        )
                        .allowMainThreadQueries()
                        .addMigrations(
                            AppDatabase.MIGRATION_5_6,
                            AppDatabase.MIGRATION_4_5,
                            AppDatabase.MIGRATION_3_4,
                            AppDatabase.MIGRATION_2_4
                        ).build()
                }
                // Only packages without a row in the table are inserted, so repeated deliveries do
                // not duplicate rows.
                if (AppDatabase.instance?.childAppsDao()!!.getByPackageName(pname) == null) {
                    if (AppDatabase.instance == null) {
                        AppDatabase.instance = Room.databaseBuilder(
                            BlockerApplication.instance,
                            AppDatabase::class.java, "blockerX-database"
                        )
                            .allowMainThreadQueries()
                            .addMigrations(
                                AppDatabase.MIGRATION_5_6,
                                AppDatabase.MIGRATION_4_5,
                                AppDatabase.MIGRATION_3_4,
                                AppDatabase.MIGRATION_2_4
                            ).build()
                    }
                    AppDatabase.instance?.childAppsDao()!!.insert(app)
                }
            }
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(
                    BlockerApplication.instance, AppDatabase::class.java,
                    "blockerX-database"
                )
                    .allowMainThreadQueries()
                    .addMigrations(
                        AppDatabase.MIGRATION_5_6,
                        AppDatabase.MIGRATION_4_5,
                        AppDatabase.MIGRATION_3_4,
                        AppDatabase.MIGRATION_2_4
                    ).build()
            }
            // Reads the table after the inserts above, so newly added apps are included. A row
            // whose package is no longer installed is deleted locally and remotely by uid. Every
            // other row is written to the remote childApps node under its uid.
            val childApps = AppDatabase.instance?.childAppsDao()!!.all
            if (childApps.size > 0) {
                for (app in childApps) {
                    if (!installedPackageNames.contains(app!!.packageName)) {
                        if (AppDatabase.instance == null) {
                            AppDatabase.instance = Room.databaseBuilder(
                                BlockerApplication.instance,
                                AppDatabase::class.java, "blockerX-database"
                            )
                                .allowMainThreadQueries()
                                .addMigrations(
                                    AppDatabase.MIGRATION_5_6,
                                    AppDatabase.MIGRATION_4_5,
                                    AppDatabase.MIGRATION_3_4,
                                    AppDatabase.MIGRATION_2_4
                                ).build()
                        }
                        AppDatabase.instance?.childAppsDao()?.deleteByUid(app.uid)
                        AppUtils.getUserReference().child("childApps").child(app.uid.toString()).removeValue()
                    } else {
                        AppUtils.getUserReference().child("childApps").child(app.uid.toString()).setValue(app)
                    }
                }
            }
        }

        // Runs once the chat statistics are known to be up to date
        val onChatStatsSynced = {
            Logger.verbose("onDataChange:chatStats **==>> $username $chatScore $chatLikeCount $chatDislikeCount $chatReportCount $chatMessageCount $chatDuration")
            callback?.invoke(true)
        }

        // When every counter is zero, the callback fires at once, synchronously. Otherwise it
        // fires from updateChatUser's completion block.
        if (chatScore == 0.0 && chatLikeCount == 0L && chatDislikeCount == 0L && chatReportCount == 0L
            && chatMessageCount == 0L && chatDuration == 0L
        ) {
            onChatStatsSynced()
        } else {
            // Requires a signed-in user; with none, the non-null assertion throws. The record sent
            // carries zero for score and for the like, dislike, message and report counts. The
            // report and message counts read here go only into chatInfo.
            val uid = AppUtils.getCurrentUser()!!.uid
            val chatUserName = BlockerXAppSharePref.CHAT_USERNAME
            val timeZoneId = TimeZone.getDefault().id
            val deviceInfo = AppUtils.getDeviceInfo()
            val language = Locale.getDefault().language
            val chatInfo = AppUtils.buildChatParticipateGroup(
                null,
                Locale.getDefault().language,
                chatReportCount,
                TimeZone.getDefault().id,
                chatMessageCount
            )
            val data = ChatUserNameData(
                uid = uid,
                chatUserName = chatUserName,
                userTimeZone = timeZoneId,
                deviceInfo = deviceInfo,
                deviceLanguage = language,
                chatScore = 0.0,
                chatLikeCount = 0L,
                chatDislikeCount = 0L,
                chatMessageCount = 0L,
                chatReportCount = 0L,
                chatInfo = chatInfo
            )
            ChatUserHelper().updateChatUser(data) { onChatStatsSynced() }
        }

        // These calls run right after the chat step is started, with the zero-filled values, so a
        // missing counter is recorded as "0".
        AppUtils.setUserProperty("chatDislikeCount",chatDislikeCount.toString())
        AppUtils.setUserProperty("chatLikeCount",chatLikeCount.toString())
        AppUtils.setUserProperty("chatMessageCount",chatMessageCount.toString())
        AppUtils.setUserProperty("chatReportCount",chatReportCount.toString())
        AppUtils.setUserProperty("chatDuration",chatDuration.toString())

    }
}
