/*
 * Declares an empty class with no members, state or behavior.
 */
package io.mbody360.tracker.checkers

class NewTrackChecker
