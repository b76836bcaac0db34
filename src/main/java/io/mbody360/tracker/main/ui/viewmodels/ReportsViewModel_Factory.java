/*
 * Builds ReportsViewModel by calling its constructor directly with a user model, a time helper and
 * RxSharedPreferences. Each value is freshly resolved from its provider on every get. This path
 * does not go through MainModule.
 */
package io.mbody360.tracker.main.ui.viewmodels;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.others.TimeHelper;

import javax.inject.Provider;

/**
 * Unlike the module-backed factory, this one has no module reference and no null check, since a
 * constructor call cannot yield null.
 */
public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public ReportsViewModel_Factory(Provider<UserModel> userModelProvider,
      Provider<TimeHelper> timeHelperProvider, Provider<RxSharedPreferences> preferencesProvider) {
    this.userModelProvider = userModelProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ReportsViewModel get() {
    // The providers are resolved left to right, one get each, for every view model built.
    return newInstance(userModelProvider.get(), timeHelperProvider.get(), preferencesProvider.get());
  }

  public static ReportsViewModel_Factory create(Provider<UserModel> userModelProvider,
      Provider<TimeHelper> timeHelperProvider, Provider<RxSharedPreferences> preferencesProvider) {
    return new ReportsViewModel_Factory(userModelProvider, timeHelperProvider, preferencesProvider);
  }

  /**
   * Static, so a caller holding the three values can build the view model without any Provider.
   */
  public static ReportsViewModel newInstance(UserModel userModel, TimeHelper timeHelper,
      RxSharedPreferences preferences) {
    return new ReportsViewModel(userModel, timeHelper, preferences);
  }
}
