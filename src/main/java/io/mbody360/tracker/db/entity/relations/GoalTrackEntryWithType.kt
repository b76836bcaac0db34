/*
 * Gson models for a track's goals: each element pairs a goal type, identified by id with an
 * optional input type, with an entry whose value may be absent.
 */
package io.mbody360.tracker.db.entity.relations

import com.google.gson.annotations.SerializedName

data class GoalTrackEntryWithType(
    @SerializedName("goal_type")
    val goalType: GoalType,

    @SerializedName("entry")
    val entry: GoalTrackEntry
)

/**
 * id: 1 movement, 2 sleep, 4 weight, 5 water, 6 meditation.
 */
data class GoalType(
    @SerializedName("id")
    val id: Long,

    @SerializedName("input_type")
    val inputType: Int?
)

data class GoalTrackEntry(
    @SerializedName("value")
    val value: Float?
)
