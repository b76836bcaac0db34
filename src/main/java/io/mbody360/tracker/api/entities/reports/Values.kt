/*
 * Gson model for one entry's measured values. Every field is nullable, so a JSON key that is
 * absent reads back as null. sumMovementValues() adds nine of the Float fields into one total.
 */
package io.mbody360.tracker.api.entities.reports

import com.google.gson.annotations.SerializedName

data class Values(
    @SerializedName("minutes")
    val minutes: Float?,

    @SerializedName("quality")
    val quality: Int?,

    @SerializedName("wake_ups")
    val wakeUps: Int?,

    @SerializedName("hours")
    val hours: Float?,

    @SerializedName("time_to_bed")
    val timeToBed: String?,

    @SerializedName("intake")
    val intake: Int?,

    @SerializedName("drunk")
    val drunk: Float?,

    @SerializedName("weight")
    val weight: Float?,

    @SerializedName("biking")
    val biking: Float?,

    @SerializedName("flights_climbed")
    val flightsClimbed: Float?,

    @SerializedName("hiit")
    val hiit: Float?,

    @SerializedName("other")
    val other: Float?,

    @SerializedName("running")
    val running: Float?,

    @SerializedName("step_count")
    val stepCount: Float?,

    @SerializedName("swimming")
    val swimming: Float?,

    @SerializedName("walking")
    val walking: Float?,

    @SerializedName("weights")
    val weights: Float?,

    @SerializedName("yoga")
    val yoga: Float?
) {
    /**
     * Adds biking, hiit, other, running, stepCount, swimming, walking, weights and yoga, counting
     * each null as 0. It leaves out minutes, hours, drunk, weight and flightsClimbed. For example,
     * running 30f and walking 20f with the rest null gives 50f, and all null gives 0f.
     */
    fun sumMovementValues(): Float {
        return (biking ?: 0f) +
                (hiit ?: 0f) +
                (other ?: 0f) +
                (running ?: 0f) +
                (stepCount ?: 0f) +
                (swimming ?: 0f) +
                (walking ?: 0f) +
                (weights ?: 0f) +
                (yoga ?: 0f)
    }
}
