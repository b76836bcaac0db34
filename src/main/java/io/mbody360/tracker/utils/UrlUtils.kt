/*
 * An empty class; both supplement presenters take it as a constructor dependency.
 */
package io.mbody360.tracker.utils

class UrlUtils
