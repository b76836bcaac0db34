/*
 * Fills the injectable fields of a ReportsFragment once the fragment already exists. This is
 * needed because the fragment is not built through an injecting constructor. The base-class
 * fields, the main thread handler and the events logger, are set through
 * BaseFragment_MembersInjector. The fragment's own fields, the view model factory and the two axis
 * formatters, are then set by this class's static helpers. Each injectMembers call resolves every
 * provider once, so the values come from those providers at that moment.
 */
package io.mbody360.tracker.main.ui.fragments;

import android.os.Handler;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.mbody360.tracker.reports.utils.XAxisFormatter;
import io.mbody360.tracker.reports.utils.YAxisFormatter;
import io.mbody360.tracker.ui.fragments.BaseFragment_MembersInjector;
import io.mbody360.tracker.utils.FirebaseEventsLogger;

import javax.inject.Provider;

/**
 * One provider per field, covering both the base-class and the subclass fields.
 */
public final class ReportsFragment_MembersInjector implements MembersInjector<ReportsFragment> {
  private final Provider<Handler> mainThreadHandlerProvider;

  private final Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<XAxisFormatter> xAxisFormatterProvider;

  private final Provider<YAxisFormatter> yAxisFormatterProvider;

  public ReportsFragment_MembersInjector(Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<XAxisFormatter> xAxisFormatterProvider,
      Provider<YAxisFormatter> yAxisFormatterProvider) {
    this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    this.firebaseEventsLoggerProvider = firebaseEventsLoggerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.xAxisFormatterProvider = xAxisFormatterProvider;
    this.yAxisFormatterProvider = yAxisFormatterProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on that interface.
   */
  public static MembersInjector<ReportsFragment> create(
      Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<XAxisFormatter> xAxisFormatterProvider,
      Provider<YAxisFormatter> yAxisFormatterProvider) {
    return new ReportsFragment_MembersInjector(mainThreadHandlerProvider, firebaseEventsLoggerProvider, viewModelFactoryProvider, xAxisFormatterProvider, yAxisFormatterProvider);
  }

  /**
   * Call this before the fragment reads any of these fields; until then they keep their default of
   * null.
   */
  @Override
  public void injectMembers(ReportsFragment instance) {
    // Base-class fields are filled first, then this class's own, matching
    // superclass-before-subclass order.
    BaseFragment_MembersInjector.injectMainThreadHandler(instance, mainThreadHandlerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventsLogger(instance, firebaseEventsLoggerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectXAxisFormatter(instance, xAxisFormatterProvider.get());
    injectYAxisFormatter(instance, yAxisFormatterProvider.get());
  }

  /**
   * Assigns the field directly, so ReportsFragment must keep viewModelFactory non-private for this
   * same-package write to compile.
   */
  public static void injectViewModelFactory(ReportsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Public and static so a single formatter can be set, for example on a fragment built by hand,
   * without running a full injection.
   */
  public static void injectXAxisFormatter(ReportsFragment instance, XAxisFormatter xAxisFormatter) {
    instance.xAxisFormatter = xAxisFormatter;
  }

  public static void injectYAxisFormatter(ReportsFragment instance, YAxisFormatter yAxisFormatter) {
    instance.yAxisFormatter = yAxisFormatter;
  }
}
