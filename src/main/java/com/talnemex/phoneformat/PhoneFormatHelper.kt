package com.talnemex.phoneformat

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * Phone number checks for the user's country: the SIM's country, else the network's, else the
 * locale's. Numbers with a leading + may be of any country.
 */
class PhoneFormatHelper(context: Context) {
    private val region: String = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.let { it.simCountryIso?.takeIf { iso -> iso.isNotEmpty() } ?: it.networkCountryIso?.takeIf { iso -> iso.isNotEmpty() } }
            ?.uppercase(Locale.US)
            ?: Locale.getDefault().country

    fun isPossiblePhone(phone: String?): Boolean {
        if (phone.isNullOrBlank()) return false
        return try {
            PhoneNumberUtil.getInstance().isPossibleNumber(PhoneNumberUtil.getInstance().parse(phone, region))
        } catch (e: NumberParseException) {
            false
        }
    }
}
