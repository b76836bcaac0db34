/*
 * An empty class; CountDownPresenter takes it as a constructor dependency.
 */
package io.mbody360.tracker.network

class UrlCreator
