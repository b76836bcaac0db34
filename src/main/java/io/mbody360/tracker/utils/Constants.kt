/*
 * Holds compile-time constants shared across the app: screen names, category and field keys,
 * rating labels, time conversion factors, percentage and alpha bounds, guardrail limits for health
 * readings, passphrase settings and job timings. Every member is a const val in one object, so
 * each use is inlined at compile time and no mutable state is shared.
 */
package io.mbody360.tracker.utils

/**
 * A collection of constants to be used in entire code
 *
 */
object Constants {
    // Common
    const val COUNTDOWN_SCREEN = "CountdownScreen"
    const val TRACK_SCREEN = "TrackScreen"
    const val PLAN_SCREEN = "PlanScreen"
    const val REPORTS_SCREEN = "ReportsScreen"
    const val MORE_SCREEN = "MoreScreen"
    const val MESSAGE_SCREEN = "MessageScreen"
    const val QUICK_TRACK_SCREEN = "QuickTrackScreen"
    const val EMPTY_STRING = ""
    const val IMPERIAL = "imperial"
    const val METRIC = "metric"
    const val QUALITY = "quality"
    const val WEIGHTS = "weights"
    const val STEP_COUNT = "step_count"
    const val ZIP_FILE_BUFFER_SIZE = 4096
    /**
     * Equals 15 × 60 × 1000 and is an Int, unlike MILLIS_PER_SECOND below, which is a Long.
     */
    const val FIFTEEN_MINUTES_IN_MILLIS = 900000
    const val MAX_FAV_GOALS = 3

    // Categories
    const val SLEEP = "sleep"
    const val WALKING = "walking"
    const val SWIMMING = "swimming"
    const val BIKING = "biking"
    const val RUNNING = "running"
    /**
     * Unlike the other category keys this value is uppercase, so exact string comparisons must
     * match its case.
     */
    const val HIIT = "HIIT"
    const val WEIGHT = "weight"
    const val WATER = "water"
    const val WATER_CONSUMED = "drunk"
    const val DAILY_GLASSES = "intake"
    const val OTHER = "other"
    const val YOGA = "yoga"
    const val MEDITATION = "meditation"
    const val MOVEMENT = "movement"

    // Sleep constants
    const val WAKE_UPS = "wakeUps"
    const val TIME_TO_BED = "timeToBed"
    const val HOURS_SLEPT = "hours"

    const val MEDITATION_TIME = "minutes"

    const val VERY_GOOD = "Very good"
    const val GOOD = "Good"
    const val NOT_BAD = "Not bad"
    const val POOR = "Poor"
    const val GREAT = "Great"
    /**
     * Declared Long so that any product with an Int is computed in Long arithmetic and cannot
     * overflow Int for large second counts.
     */
    const val MILLIS_PER_SECOND: Long = 1000
    const val SECONDS_PER_MINUTE = 60
    const val SECONDS_PER_HOUR = 3600
    const val MINUTES_PER_HOUR = 60
    const val FLIGHTS_CLIMBED = "flights_climbed"
    /**
     * The upper bounds of a 24-hour clock, giving hours 0 to 23 and minutes 0 to 59.
     */
    const val MAX_HOUR_RANGE = 23
    const val MAX_MINUTE_RANGE = 59
    const val URINE_PH_MAX_VALUE = 14f
    // Percentage
    const val ZERO = 0
    const val MIN_PCT = 0
    const val MAX_PCT = 100
    const val ALPHA_FULL = 255
    /**
     * Evaluates to 255 × 0.3 = 76.5 as a Double, not an Int, because multiplying by 0.3 widens the
     * type.
     */
    const val ALPHA_30 = ALPHA_FULL * 0.3

    // Guardrail constants
    const val GUARDRAIL_BLOOD_KETONES_MIN_VALUE = 5F

    const val GUARDRAIL_BLOOD_PRESSURE_SYSTOLIC_MAX_VALUE = 180F
    const val GUARDRAIL_BLOOD_PRESSURE_SYSTOLIC_MIN_VALUE = 90F

    const val GUARDRAIL_BLOOD_PRESSURE_DIASTOLIC_MAX_VALUE = 120F
    const val GUARDRAIL_BLOOD_PRESSURE_DIASTOLIC_MIN_VALUE = 60F

    const val GUARDRAIL_BLOOD_SUGAR_MIN_VALUE = 70F
    const val GUARDRAIL_BLOOD_SUGAR_MAX_VALUE = 250F



    // Passphrase generation
    const val PASSPHRASE_ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz|!\u00a3$%&/=@#"
    const val PASSPHRASE_LENGHT = 40

    const val CATEGORIES_ORDERED_LIST = "categories_ordered"
    const val REPORT_CATEGORY = "report_category"
    const val TAG = "CommonTag"

    /**
     * All three values are Long milliseconds, so they can be passed where Long durations are
     * expected without conversion.
     */
    const val JOB_EXECUTION_WINDOW_START: Long = 1000 //1 second
    const val JOB_EXECUTION_WINDOW_END: Long = 3000 //3 seconds
    const val JOB_BACKOFF :Long = 5000 // 5 seconds
}
