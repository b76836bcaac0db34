/*
 * An empty class with no members; MainPresenter takes an instance of it as a constructor
 * parameter.
 */
package io.mbody360.tracker.fitbit

class FitbitSDK
