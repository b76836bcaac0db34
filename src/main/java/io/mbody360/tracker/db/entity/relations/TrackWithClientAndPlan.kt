package io.mbody360.tracker.db.entity.relations

import com.google.gson.annotations.SerializedName
import io.mbody360.tracker.db.model.EMBTrack
import java.util.Date

/**
 * One plan track of the client; endDate is the track's last day.
 */
data class TrackWithClientAndPlan(
    @SerializedName("start_date")
    val startDate: Date,

    @SerializedName("end_date")
    val endDate: Date,

    @SerializedName("track")
    val track: EMBTrack
)
