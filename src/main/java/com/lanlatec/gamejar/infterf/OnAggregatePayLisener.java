/*
 * Adds no methods, so an implementer supplies the Google Play callbacks plus onPaySuccess and
 * onPayFail.
 */
package com.lanlatec.gamejar.infterf;

public interface OnAggregatePayLisener extends OnGooglePlayPayListener {
}
