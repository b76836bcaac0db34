/*
 * Dagger factory for ReportsDetailViewModel that calls its constructor directly, using the four
 * injected dependencies. Each get() pulls a value from every provider and passes it to the static
 * newInstance. Unlike the module-based factory, no null check is needed, because a constructor
 * call cannot return null.
 */
package io.mbody360.tracker.reports.viewmodels;

import dagger.internal.Factory;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.model.EMBUnitSystem;
import io.mbody360.tracker.ui.other.InputHelper;

import javax.inject.Provider;

public final class ReportsDetailViewModel_Factory implements Factory<ReportsDetailViewModel> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<EMBUnitSystem> unitSystemProvider;

  private final Provider<InputHelper> inputHelperProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  public ReportsDetailViewModel_Factory(Provider<UserModel> userModelProvider,
      Provider<EMBUnitSystem> unitSystemProvider, Provider<InputHelper> inputHelperProvider,
      Provider<TimeHelper> timeHelperProvider) {
    this.userModelProvider = userModelProvider;
    this.unitSystemProvider = unitSystemProvider;
    this.inputHelperProvider = inputHelperProvider;
    this.timeHelperProvider = timeHelperProvider;
  }

  @Override
  public ReportsDetailViewModel get() {
    // Providers are queried in argument order on every call; no instance is kept between calls.
    return newInstance(userModelProvider.get(), unitSystemProvider.get(), inputHelperProvider.get(), timeHelperProvider.get());
  }

  public static ReportsDetailViewModel_Factory create(Provider<UserModel> userModelProvider,
      Provider<EMBUnitSystem> unitSystemProvider, Provider<InputHelper> inputHelperProvider,
      Provider<TimeHelper> timeHelperProvider) {
    return new ReportsDetailViewModel_Factory(userModelProvider, unitSystemProvider, inputHelperProvider, timeHelperProvider);
  }

  /**
   * newInstance exposes the constructor call so other generated code can build the view model from
   * values it already holds.
   */
  public static ReportsDetailViewModel newInstance(UserModel userModel, EMBUnitSystem unitSystem,
      InputHelper inputHelper, TimeHelper timeHelper) {
    return new ReportsDetailViewModel(userModel, unitSystem, inputHelper, timeHelper);
  }
}
