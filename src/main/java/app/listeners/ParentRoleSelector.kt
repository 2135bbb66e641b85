/*
 * On completion, marks the user as a parent: sets the UserType property to Parent, leaves only the
 * parent flag true among the three role flags, then calls saveUserRole.
 */
package app.listeners

import app.blocker.chat2.AppUtils
import app.blocker.chat2.VoidCallback
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ParentRoleSelector : VoidCallback {

    override fun onDone() {
        AppUtils.setUserProperty("UserType", "Parent")
        BlockerXAppSharePref.IS_APP_FOR_SELF = false
        BlockerXAppSharePref.IS_APP_FOR_CHILD = false
        BlockerXAppSharePref.IS_APP_FOR_PARENT = true
        AppUtils.saveUserRole()
    }
}
