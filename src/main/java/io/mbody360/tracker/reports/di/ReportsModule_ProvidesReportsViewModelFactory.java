/*
 * Dagger factory that builds a ReportsDetailViewModel by delegating to
 * ReportsModule.providesReportsViewModel instead of calling the constructor. The factory keeps the
 * module and one provider for each of the four dependencies. Each get() pulls a value from every
 * provider and passes it through the static helper, which rejects a null result. The static create
 * method and the constructor are interchangeable ways to build the factory.
 */
package io.mbody360.tracker.reports.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.model.EMBUnitSystem;
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel;
import io.mbody360.tracker.ui.other.InputHelper;

import javax.inject.Provider;

public final class ReportsModule_ProvidesReportsViewModelFactory implements Factory<ReportsDetailViewModel> {
  private final ReportsModule module;

  private final Provider<UserModel> userModelProvider;

  private final Provider<EMBUnitSystem> unitSystemProvider;

  private final Provider<InputHelper> inputHelperProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  public ReportsModule_ProvidesReportsViewModelFactory(ReportsModule module,
      Provider<UserModel> userModelProvider, Provider<EMBUnitSystem> unitSystemProvider,
      Provider<InputHelper> inputHelperProvider, Provider<TimeHelper> timeHelperProvider) {
    this.module = module;
    this.userModelProvider = userModelProvider;
    this.unitSystemProvider = unitSystemProvider;
    this.inputHelperProvider = inputHelperProvider;
    this.timeHelperProvider = timeHelperProvider;
  }

  @Override
  public ReportsDetailViewModel get() {
    // There is no caching here, so each call asks all four providers again; whether the same
    // instances come back depends on how those providers are scoped.
    return providesReportsViewModel(module, userModelProvider.get(), unitSystemProvider.get(), inputHelperProvider.get(), timeHelperProvider.get());
  }

  public static ReportsModule_ProvidesReportsViewModelFactory create(ReportsModule module,
      Provider<UserModel> userModelProvider, Provider<EMBUnitSystem> unitSystemProvider,
      Provider<InputHelper> inputHelperProvider, Provider<TimeHelper> timeHelperProvider) {
    return new ReportsModule_ProvidesReportsViewModelFactory(module, userModelProvider, unitSystemProvider, inputHelperProvider, timeHelperProvider);
  }

  /**
   * The static form lets callers that already hold the dependencies reuse the module method
   * without going through providers.
   */
  public static ReportsDetailViewModel providesReportsViewModel(ReportsModule instance,
      UserModel userModel, EMBUnitSystem unitSystem, InputHelper inputHelper,
      TimeHelper timeHelper) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a @Provides method can never inject null silently.
    return Preconditions.checkNotNullFromProvides(instance.providesReportsViewModel(userModel, unitSystem, inputHelper, timeHelper));
  }
}
