/*
 * Wraps TrackerApi for callers: stream-returning endpoints pass straight through, while report
 * requests run blocking through executeOrNull and come back as nullable values, so they need a
 * background thread.
 */
package io.mbody360.tracker.api

import io.mbody360.tracker.api.entities.client.CurrentClient
import io.mbody360.tracker.api.entities.reports.ReportCategories
import io.mbody360.tracker.api.entities.reports.ReportEntries
import io.mbody360.tracker.db.entity.relations.GoalTrackEntryWithType
import io.mbody360.tracker.db.entity.relations.TrackWithClientAndPlan
import io.mbody360.tracker.db.model.EMBTrack
import java.io.IOException
import retrofit2.Call
import rx.Observable

class UserModel(private val api: TrackerApi) {

    fun getCurrentClient(): Observable<CurrentClient> = api.getCurrentClient()

    /**
     * Blocking; null when the request fails.
     */
    fun getWeekReports(clientId: String): ReportCategories? = executeOrNull(api.getWeekReports(clientId))

    fun getAvailableTracks(): Observable<List<TrackWithClientAndPlan>> = api.getAvailableTracks()

    /**
     * Blocking; dates are MM/dd/yyyy. Null when the request fails.
     */
    fun getReportDetail(clientId: String, category: String, startDate: String, endDate: String): ReportEntries? =
        executeOrNull(api.getReportDetail(clientId, category, startDate, endDate))

    /**
     * track.id!! throws before any request when the track has no id; each emitted goal list is
     * paired with its track so subscribers know which track it belongs to.
     */
    fun getTrackGoals(track: EMBTrack): Observable<Pair<EMBTrack, List<GoalTrackEntryWithType>?>?> =
        api.getTrackGoals(track.id!!).map { track to it }

    // body() is null for an HTTP error.
    private fun <T> executeOrNull(call: Call<T>): T? = try {
        call.execute().body()
    } catch (e: IOException) {
        // Only IOException is turned into null; other exceptions reach the caller.
        null
    }
}
