/*
 * Builds MainActivity's lazy Runnable as a PaymentFetchTask holding this factory.
 */
package com.meldavex.android.view

import app.payment.PaymentFetchTask

class RunnableFactory(@JvmField val activity: MainActivity) : () -> Runnable {
    override fun invoke(): Runnable = PaymentFetchTask(this)
}
