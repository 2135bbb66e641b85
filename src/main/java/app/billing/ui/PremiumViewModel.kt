/*
 * Holds dashboard data for observers and starts the premium loading sequence. For premium type 1
 * and a signed-in user, it launches single-value reads of the supported languages, the keyword
 * version, the current time and the user's data, and installs a PremiumPlanCallback as
 * refreshCallback. The keyword step compares the stored and new versions, then either syncs
 * keywords or reports onKeywordCheckDone. notifyUserDataLoaded posts the shared user data to
 * chatData.
 */
package app.billing.ui

import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.blocker.model.DashboardData
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PremiumViewModel : ViewModel()  {

    val chatData = MutableLiveData<DashboardData>()
    /**
     * Typed as the marker interface but cast to PremiumPlanCallback where used; it stays null
     * until a premium-type-1 load.
     */
    var refreshCallback: RefreshCallback? = null

    fun loadChatData(premType: Int): LiveData<DashboardData> {

        // Any other type, or no signed-in user, starts no reads, and chatData comes back holding
        // whatever it already had.
        if (premType == 1 && AppUtils.getCurrentUser() != null) {
            AppUtils.getDatabaseReference().child("Chat").child("supportedLanguage").addListenerForSingleValueEvent(ChatLanguageListener())

            fetchKeywordVersion()

            AppUtils.getDatabaseReference().child("CurrentTime").addListenerForSingleValueEvent(CurrentTimeListener2())
            if (AppUtils.getCurrentUser() != null) {
                AppUtils.getUserReference().addListenerForSingleValueEvent(UserDataListener(this))
            }
            // Set after the reads start. A keyword callback that runs while this is still null
            // skips its signal through the nullable cast.
            refreshCallback = PremiumPlanCallback(this)
        }

        return chatData

    }



    companion object {

        /** The user's data is read: observers get it. */
        fun notifyUserDataLoaded(viewModel: PremiumViewModel) {
            // postValue allows calls off the main thread; observers receive the value later on the
            // main thread.
            viewModel.chatData.postValue(AppUtils.getUserData())
        }

        fun checkKeywordVersion(viewModel: PremiumViewModel) {
            Logger.verbose("onDataChange: BLOCK_FB_KEYWORD_VERSION==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION}")
            Logger.verbose("onDataChange: BLOCK_FB_KEYWORD_VERSION_NEW==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW}")
            // Differing versions, e.g. stored 3 and new 4, start a keyword sync that is handed a
            // PremiumStatusCallback. Equal versions signal the check done at once.
            if (BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW != BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION) {
                AppUtils.syncBlockKeywords(PremiumStatusCallback(viewModel))
            } else {
                (viewModel.refreshCallback as PremiumPlanCallback?)?.onKeywordCheckDone()
            }
        }


    }

    fun fetchKeywordVersion() {
        AppUtils.getDatabaseReference().child("Keyword").child("0_version").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Logger.verbose("onDataChange:0_version ****==>>")

                val ver = dataSnapshot.getValue(Int::class.java)

                // A read version is compared, and the compare signals when the check is done; a
                // missing or non-Int version skips the store and compare and signals it here.
                if (ver != null) {
                    BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW = ver
                    checkKeywordVersion(this@PremiumViewModel)
                } else {
                    (refreshCallback as PremiumPlanCallback?)?.onKeywordCheckDone()
                }

            }

            // A failed read still signals the check done.
            override fun onCancelled(databaseError: DatabaseError) {
                (refreshCallback as PremiumPlanCallback?)?.onKeywordCheckDone()
            }
        })
    }

    /**
     * A marker with no members; PremiumPlanCallback is stored through it.
     */
    interface RefreshCallback

}
