/*
 * Turns an input type number into the unit label for the user's system.
 */
package io.mbody360.tracker.model

/**
 * The user's unit system, "metric" or "imperial", as the unit_system preference holds it.
 */
class EMBUnitSystem(val name: String) {

    class TypeUnit(val type: EMBInputType?, val unit: String)

    /**
     * A number that matches no EMBInputType gives a TypeUnit with a null type. Any name other than
     * metric, imperial included, gets oz or lb. For example, 2 with metric gives kg.
     */
    fun getTypeUnit(inputTypeNumber: Int): TypeUnit {
        val type = EMBInputType.values().firstOrNull { it.number == inputTypeNumber }
        val metric = name == METRIC
        return when (type) {
            EMBInputType.EMBInputTypeLiquid -> TypeUnit(type, if (metric) "ml" else "oz")
            EMBInputType.EMBInputTypeWeight -> TypeUnit(type, if (metric) "kg" else "lb")
            null -> TypeUnit(null, "")
        }
    }

    companion object {
        const val METRIC = "metric"
        const val IMPERIAL = "imperial"
    }
}
