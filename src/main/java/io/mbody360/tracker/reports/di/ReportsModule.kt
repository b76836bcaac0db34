/*
 * Dagger module that builds a ReportsDetailViewModel from a user model, unit system, input helper
 * and time helper, each resolved elsewhere in the graph.
 */
package io.mbody360.tracker.reports.di

import dagger.Module
import dagger.Provides
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.main.others.TimeHelper
import io.mbody360.tracker.model.EMBUnitSystem
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel
import io.mbody360.tracker.ui.other.InputHelper

@Module
class ReportsModule {

    /**
     * The method has no scope annotation, so each injection request gets a fresh view model.
     */
    @Provides
    fun providesReportsViewModel(userModel: UserModel, unitSystem: EMBUnitSystem,
                                 inputHelper: InputHelper, timeHelper: TimeHelper): ReportsDetailViewModel {
        return ReportsDetailViewModel(userModel, unitSystem, inputHelper, timeHelper)
    }
}
