/*
 * An empty class; SupplementPresenter takes it as a constructor dependency.
 */
package io.mbody360.tracker.ui.formatters

class HtmlFormatter
