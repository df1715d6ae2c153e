/*
 * Supplies one device identifier per install and caches it both in a companion field and in
 * private shared preferences, so later calls return the same value.
 */
package app.prefs

import android.content.Context
import android.provider.Settings
import java.util.UUID

class DeviceIdentity {
    companion object {
        private const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

        /**
         * Process-wide cache: once it is set, later calls never touch preferences or settings
         * again.
         */
        private var uniqueId: String? = null

        // Stored ID, else ANDROID_ID, else a random UUID; persisted on first use.
        @Synchronized
        fun getUniqueId(context: Context): String {
            if (uniqueId == null) {
                val sharedPrefs = context.getSharedPreferences(
                        PREF_UNIQUE_ID, Context.MODE_PRIVATE)
                uniqueId = sharedPrefs.getString(PREF_UNIQUE_ID, null)
                if (uniqueId == null) {
                    uniqueId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    // An empty ANDROID_ID counts as missing, so the random UUID covers both cases.
                    if (uniqueId == null || uniqueId!!.isEmpty()) {
                        uniqueId = UUID.randomUUID().toString()
                    }
                    // Only a newly chosen ID is written. apply() saves asynchronously, but the
                    // cached field already holds the value.
                    val editor = sharedPrefs.edit()
                    editor.putString(PREF_UNIQUE_ID, uniqueId)
                    editor.apply()
                }
            }
            return uniqueId as String
        }
    }
}
