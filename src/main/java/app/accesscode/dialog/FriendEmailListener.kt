/*
 * Reacts to a database value holding the friend email. When the current user's name and email and
 * a friendEmail child are all present, it creates a new access code and writes it under the
 * owner's task node. It stores encrypted copies of the code, both emails and the name in
 * preferences, then calls the httpEmail cloud function with the four plain values. Success is
 * passed to AccessCodeSuccessListener, which reaches the dialog through owner; failure is passed
 * to a FailureListener.
 */
package app.accesscode.dialog

import unnamed.FailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

import io.dalberia.blockes.utils.BlockerXAppSharePref

import app.blocker.chat2.AppUtils

class FriendEmailListener internal constructor(val owner: AccessCodeDialog) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // getCurrentUser()!! throws when no user is signed in, whereas a missing display name or
        // email only skips the send below.
        val userName = AppUtils.getCurrentUser()!!.displayName
        val user_Email = AppUtils.getCurrentUser()!!.email
        val friendEmail = dataSnapshot.child("friendEmail").getValue(String::class.java)

        // If any of the three values is null, nothing is written or sent and neither result
        // listener runs.
        if (friendEmail != null && userName != null && user_Email != null) {

            val newAccessCode = AppUtils.generateAccessCode()

            // accessCodeTask must already be set on the owner when this fires, because the !!
            // throws otherwise.
            owner.accessCodeTask!!.child("code").setValue(newAccessCode)

            BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt(newAccessCode)
            BlockerXAppSharePref.USERMAIL_SECRET = AppUtils.encrypt(user_Email)
            BlockerXAppSharePref.USERNAME_SECRET = AppUtils.encrypt(userName)
            BlockerXAppSharePref.FRIENDEMAIL_SECRET = AppUtils.encrypt(friendEmail)
            // owner.accessCode is read back from the stored encrypted value instead of being
            // copied from newAccessCode.
            owner.accessCode = AppUtils.decrypt(BlockerXAppSharePref.ACCESSCODE_SECRET)

          // The request carries the plain values, while preferences hold only their encrypted
          // forms.
          val params = hashMapOf<String,Any>(
            "friendEmail" to friendEmail,
            "userName" to userName,
            "userEmail" to user_Email,
            "accessCode" to newAccessCode
          )

            val firebaseFunctionsInstance: FirebaseFunctions = FirebaseFunctions.getInstance()
            val mFunctions = firebaseFunctionsInstance.getHttpsCallable("httpEmail")

            mFunctions.call(params)
                .addOnSuccessListener(AccessCodeSuccessListener<HttpsCallableResult>(this))
                .addOnFailureListener(FailureListener(2,this))
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        //this method is invoked when request got cancelled
    }
}
