/*
 * Dagger module that binds ViewModelFactory as the ViewModelProvider.Factory. It also places
 * ReportsViewModel and ReportsDetailViewModel into a multibound map of ViewModel keyed by class
 * through ViewModelKey. Each new view model needs its own @Binds @IntoMap entry here.
 */
package io.mbody360.tracker.viewmodels.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel
import io.mbody360.tracker.viewmodels.factory.ViewModelFactory
import io.mbody360.tracker.viewmodels.factory.ViewModelKey

@Module
abstract class ViewModelsModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Two entries with the same ViewModelKey class would make Dagger fail with a duplicate map
     * key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ReportsViewModel::class)
    internal abstract fun bindReportsViewModel(viewModel: ReportsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReportsDetailViewModel::class)
    internal abstract fun bindReportsDetailViewModel(viewModel: ReportsDetailViewModel): ViewModel

}
