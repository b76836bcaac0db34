/*
 * Retrofit endpoint declarations for the tracker backend. Methods returning Observable give RxJava
 * streams through the call adapter, while Call methods are run by the caller; UserModel executes
 * those synchronously and turns failures into null.
 */
package io.mbody360.tracker.api

import io.mbody360.tracker.api.entities.client.CurrentClient
import io.mbody360.tracker.api.entities.reports.ReportCategories
import io.mbody360.tracker.api.entities.reports.ReportEntries
import io.mbody360.tracker.db.entity.relations.GoalTrackEntryWithType
import io.mbody360.tracker.db.entity.relations.TrackWithClientAndPlan
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface TrackerApi {

    @GET("clients/current")
    fun getCurrentClient(): Observable<CurrentClient>

    @GET("clients/current/tracks")
    fun getAvailableTracks(): Observable<List<TrackWithClientAndPlan>>

    /**
     * clientId goes into the path; this returns a Call rather than a stream, so nothing is sent
     * until the caller executes it.
     */
    @GET("clients/{clientId}/weekly_report")
    fun getWeekReports(@Path("clientId") clientId: String): Call<ReportCategories>

    /**
     * Dates are MM/dd/yyyy; both ends are included.
     */
    @GET("clients/{clientId}/reports/{category}")
    fun getReportDetail(
        @Path("clientId") clientId: String,
        @Path("category") category: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String
    ): Call<ReportEntries>

    @GET("tracks/{trackId}/goals")
    fun getTrackGoals(@Path("trackId") trackId: Long): Observable<List<GoalTrackEntryWithType>>
}
