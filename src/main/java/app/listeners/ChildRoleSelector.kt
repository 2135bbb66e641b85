/*
 * On completion, marks the user as a child: sets the UserType property to Child, leaves only the
 * child flag true among the three role flags, then calls saveUserRole.
 */
package app.listeners

import app.blocker.chat2.AppUtils
import app.blocker.chat2.VoidCallback
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChildRoleSelector : VoidCallback {

    override fun onDone() {
        AppUtils.setUserProperty("UserType", "Child")
        BlockerXAppSharePref.IS_APP_FOR_SELF = false
        BlockerXAppSharePref.IS_APP_FOR_PARENT = false
        BlockerXAppSharePref.IS_APP_FOR_CHILD = true
        AppUtils.saveUserRole()
    }
}
