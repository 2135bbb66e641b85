package io.dalberia.blockes.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import io.dalberia.blockes.R

/**
 * The information dialogs: 1 tells that a feature is on, 2 welcomes a new user.
 */
class DialogFactory : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments, or any type other than 1, give the new-user message.
        val type = arguments?.getInt(TYPE) ?: 2
        return AlertDialog.Builder(requireContext())
            .setMessage(if (type == 1) R.string.feature_enabled_message else R.string.new_user_message)
            .setPositiveButton(R.string.OK, null)
            .create()
    }

    companion object {
        private const val TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int): DialogFactory = DialogFactory().apply { arguments = Bundle().apply { putInt(TYPE, type) } }
    }
}
