/*
 * Shows or hides the typed-reason field of a ChatReportUserDialog whenever the checked report
 * reason changes. Only the "other" option makes the field visible.
 */
package app.accesscode.dialog

import android.view.View
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputLayout
import app.tasks.ViewIds

class ReportReasonCheckListener(val dialog: ChatReportUserDialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other choice hides the field, including a cleared group (id -1). Both lookups use
        // non-null findViewById, so the layout must contain rbOther and edtEnterReportReason.
        if (checkedId == dialog.findViewById<MaterialRadioButton>(ViewIds.rbOther).id) {
            dialog.findViewById<TextInputLayout>(ViewIds.edtEnterReportReason).visibility = View.VISIBLE
        } else dialog.findViewById<TextInputLayout>(ViewIds.edtEnterReportReason).visibility = View.GONE
    }
}
