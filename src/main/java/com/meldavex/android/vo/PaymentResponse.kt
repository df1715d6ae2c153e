/*
 * Carries the package name that launchSite opens or looks up on the Play Store.
 */
package com.meldavex.android.vo

data class PaymentResponse(val site: String)
