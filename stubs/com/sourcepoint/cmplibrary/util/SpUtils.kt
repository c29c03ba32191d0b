// Stand-in for Sourcepoint's consent library: the consent stored on the device, serialized into
// SharedPreferences.
package com.sourcepoint.cmplibrary.util

import android.content.Context
import android.util.Base64
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPR
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object SpUtils {
    private fun preferences(context: Context) = context.getSharedPreferences("sourcepoint", Context.MODE_PRIVATE)

    fun userConsents(context: Context): SPConsents {
        val stored = preferences(context).getString("gdpr", null) ?: return SPConsents(null)
        val consent = ObjectInputStream(Base64.decode(stored, Base64.NO_WRAP).inputStream()).use { it.readObject() }
        return SPConsents(SPGDPR(consent as GDPRConsent))
    }

    fun clearAllData(context: Context) {
        preferences(context).edit().clear().apply()
    }

    internal fun storeGdprConsent(context: Context, consent: GDPRConsent) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(consent) }
        preferences(context).edit().putString("gdpr", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply()
    }
}
