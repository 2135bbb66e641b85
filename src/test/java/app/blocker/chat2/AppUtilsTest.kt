package app.blocker.chat2

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun anEncryptedSecretReadsBackAndAWrongOneDoesNot() {
        val secret = AppUtils.encrypt("partner@example.com")
        assertNotEquals("partner@example.com", secret)
        assertEquals("partner@example.com", AppUtils.decrypt(secret))

        // The last byte of the decoded secret is raised by one. decrypt gives "" for it, for plain
        // text and for "".
        val altered = Base64.decode(secret, Base64.NO_WRAP).also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertEquals("", AppUtils.decrypt(Base64.encodeToString(altered, Base64.NO_WRAP)))
        assertEquals("", AppUtils.decrypt("partner@example.com"))
        assertEquals("", AppUtils.decrypt(""))
    }

    @Test
    fun accessCodesAreSixDigitsForTheKeypad() {
        val codes = (1..50).map { AppUtils.generateAccessCode() }
        codes.forEach { assertTrue(it, it.matches(Regex("[0-9]{6}"))) }
        // Fifty codes that were all the same would fail here.
        assertTrue(codes.toSet().size > 1)
    }
}
