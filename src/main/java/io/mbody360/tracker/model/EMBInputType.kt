/*
 * Kinds of input, each with the number that EMBUnitSystem.getTypeUnit matches.
 */
package io.mbody360.tracker.model

enum class EMBInputType(val number: Int) {
    EMBInputTypeLiquid(1),
    EMBInputTypeWeight(2)
}
