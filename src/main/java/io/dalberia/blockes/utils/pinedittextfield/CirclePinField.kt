package io.dalberia.blockes.utils.pinedittextfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.util.StringMatcher

/**
 * A PIN field of a fixed number of places, shown as dots. When every place is filled the entered
 * text goes to onTextCompleteListener; an answer of true clears the field for a new try.
 */
class CirclePinField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var onTextCompleteListener: StringMatcher? = null
    private var numberOfFields = 4

    init {
        transformationMethod = PasswordTransformationMethod.getInstance()
        // The length filter stops typing past the number of places, so a full field is exactly
        // numberOfFields characters.
        filters = arrayOf(InputFilter.LengthFilter(numberOfFields))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Checked only when full; a false answer or no listener leaves the entry in place.
                // The clear calls this watcher again with empty text, which the length test lets
                // through.
                if (s.length == numberOfFields && onTextCompleteListener?.matches(s.toString()) == true) {
                    s.clear()
                }
            }
        })
    }

    fun setNumberOfFields(count: Int) {
        numberOfFields = count
        // Count and filter are changed together so the length test in the watcher still meets a
        // full field.
        filters = arrayOf(InputFilter.LengthFilter(count))
    }
}
