/*
 * Three presenter classes with no bodies, each keeping its constructor arguments as private
 * properties and nothing more.
 */
package io.mbody360.tracker.main.ui.presenters

import com.f2prateek.rx.preferences.Preference
import com.f2prateek.rx.preferences.RxSharedPreferences
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.checkers.NewTrackChecker
import io.mbody360.tracker.fitbit.FitbitSDK
import io.mbody360.tracker.network.UrlCreator

// The screens of these presenters are not part of this project: MainModule only builds them.
class VideosPresenter(private val userModel: UserModel)

/**
 * Two of its preferences are injected by value type, one String and one Boolean, next to the
 * RxSharedPreferences they could come from.
 */
class MainPresenter(
    private val userModel: UserModel,
    private val fitbitSDK: FitbitSDK,
    private val uuidPreference: Preference<String>,
    private val notificationsPreference: Preference<Boolean>,
    private val rxSharedPreferences: RxSharedPreferences,
    private val newTrackChecker: NewTrackChecker
)

/**
 * Holds the user model and a UrlCreator, which has no members.
 */
class CountDownPresenter(private val userModel: UserModel, private val urlCreator: UrlCreator)
