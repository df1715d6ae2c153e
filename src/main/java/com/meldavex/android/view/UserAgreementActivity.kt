/*
 * Shows the agreement layout; its approve button records approval in the shared preferences and
 * then closes the screen.
 */
package com.meldavex.android.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferencesHelper
import com.meldavex.android.R
import kotlinx.android.synthetic.main.activity_user_agreement.*

/**
 * Shows the user agreement; approving it stores "userAgreementApproved" so later starts skip it.
 */
class UserAgreementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)

        approveButton.setOnClickListener {
            val preferencesHelper = PreferencesHelper.getInstance(this@UserAgreementActivity)
            preferencesHelper.editor.putBoolean("userAgreementApproved", true)
            // commit writes synchronously, so the flag is already on disk and readable by the next
            // start before finish runs.
            preferencesHelper.editor.commit()
            finish()
        }
    }
}
