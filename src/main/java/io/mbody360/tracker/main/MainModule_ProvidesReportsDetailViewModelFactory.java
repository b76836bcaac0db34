/*
 * Factory that wraps MainModule.providesReportsDetailViewModel so Dagger can request a
 * ReportsDetailViewModel through a Provider. It holds the module and one Provider per argument.
 * Each call to get pulls a fresh value from every provider and passes them through the static
 * helper, which also rejects a null result.
 */
package io.mbody360.tracker.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.model.EMBUnitSystem;
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel;
import io.mbody360.tracker.ui.other.InputHelper;

import javax.inject.Provider;

/**
 * Holds no cached view model; every call to get yields whatever the module method returns for that
 * call.
 */
public final class MainModule_ProvidesReportsDetailViewModelFactory implements Factory<ReportsDetailViewModel> {
  private final MainModule module;

  private final Provider<UserModel> userModelProvider;

  private final Provider<EMBUnitSystem> unitSystemProvider;

  private final Provider<InputHelper> inputHelperProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  public MainModule_ProvidesReportsDetailViewModelFactory(MainModule module,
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
    // Java evaluates the arguments left to right, so the providers are queried in the order user
    // model, unit system, input helper, time helper; a provider that throws stops the rest from
    // being queried.
    return providesReportsDetailViewModel(module, userModelProvider.get(), unitSystemProvider.get(), inputHelperProvider.get(), timeHelperProvider.get());
  }

  /**
   * Static entry point, equal to calling the constructor; it stores the providers without calling
   * get on any of them.
   */
  public static MainModule_ProvidesReportsDetailViewModelFactory create(MainModule module,
      Provider<UserModel> userModelProvider, Provider<EMBUnitSystem> unitSystemProvider,
      Provider<InputHelper> inputHelperProvider, Provider<TimeHelper> timeHelperProvider) {
    return new MainModule_ProvidesReportsDetailViewModelFactory(module, userModelProvider, unitSystemProvider, inputHelperProvider, timeHelperProvider);
  }

  /**
   * Usable without a factory instance, for a caller that already holds the four resolved
   * arguments.
   */
  public static ReportsDetailViewModel providesReportsDetailViewModel(MainModule instance,
      UserModel userModel, EMBUnitSystem unitSystem, InputHelper inputHelper,
      TimeHelper timeHelper) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to the injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesReportsDetailViewModel(userModel, unitSystem, inputHelper, timeHelper));
  }
}
