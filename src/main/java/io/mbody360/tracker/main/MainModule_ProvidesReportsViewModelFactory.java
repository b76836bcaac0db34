/*
 * Factory that lets Dagger obtain a ReportsViewModel through MainModule.providesReportsViewModel.
 * It keeps the module plus providers for the user model, time helper and RxSharedPreferences. On
 * each get it resolves all three afresh and passes them to the module method, whose result is
 * checked for null.
 */
package io.mbody360.tracker.main;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel;

import javax.inject.Provider;

/**
 * Nothing is cached here, and with the module method unscoped, each get builds a new view model.
 */
public final class MainModule_ProvidesReportsViewModelFactory implements Factory<ReportsViewModel> {
  private final MainModule module;

  private final Provider<UserModel> userModelProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public MainModule_ProvidesReportsViewModelFactory(MainModule module,
      Provider<UserModel> userModelProvider, Provider<TimeHelper> timeHelperProvider,
      Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.userModelProvider = userModelProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ReportsViewModel get() {
    // The arguments are resolved left to right, so the user model is fetched first and the
    // preferences last.
    return providesReportsViewModel(module, userModelProvider.get(), timeHelperProvider.get(), preferencesProvider.get());
  }

  /**
   * Only stores the providers; none of them is resolved until get is called.
   */
  public static MainModule_ProvidesReportsViewModelFactory create(MainModule module,
      Provider<UserModel> userModelProvider, Provider<TimeHelper> timeHelperProvider,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new MainModule_ProvidesReportsViewModelFactory(module, userModelProvider, timeHelperProvider, preferencesProvider);
  }

  /**
   * The preferences provider here maps to the module's rxSharedPreferences parameter; the names
   * differ but the type and position match.
   */
  public static ReportsViewModel providesReportsViewModel(MainModule instance, UserModel userModel,
      TimeHelper timeHelper, RxSharedPreferences preferences) {
    // A null from the module method becomes a NullPointerException here rather than a null view
    // model.
    return Preconditions.checkNotNullFromProvides(instance.providesReportsViewModel(userModel, timeHelper, preferences));
  }
}
