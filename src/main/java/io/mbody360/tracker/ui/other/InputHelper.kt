package io.mbody360.tracker.ui.other

import io.mbody360.tracker.model.EMBInputType
import io.mbody360.tracker.model.EMBUnitSystem
import javax.inject.Inject

/**
 * Values are kept in metric units; the user sees them in the units of their unit system.
 */
class InputHelper @Inject constructor(private val unitSystem: EMBUnitSystem) {

    fun getUserValueForInputType(type: EMBInputType?, value: Float): Float {
        if (unitSystem.name == EMBUnitSystem.METRIC) return value
        return when (type) {
            EMBInputType.EMBInputTypeLiquid -> value / ML_PER_OUNCE
            EMBInputType.EMBInputTypeWeight -> value * POUNDS_PER_KG
            null -> value
        }
    }

    companion object {
        private const val ML_PER_OUNCE = 29.5735f
        private const val POUNDS_PER_KG = 2.20462f
    }
}
