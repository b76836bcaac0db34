/*
 * Dagger members injector that fills the injectable fields of a ChartFragment. It holds providers
 * for the main-thread Handler, the events logger and the two axis formatters. injectMembers first
 * sets the two fields declared on the base fragment, through BaseFragment's own injector helpers,
 * and then sets the chart's two formatter fields. The static inject methods assign fields
 * directly, so those fields must stay non-private and reachable from this package.
 */
package io.mbody360.tracker.reports.fragments;

import android.os.Handler;

import dagger.MembersInjector;

import io.mbody360.tracker.reports.utils.XAxisFormatter;
import io.mbody360.tracker.reports.utils.YAxisFormatter;
import io.mbody360.tracker.ui.fragments.BaseFragment_MembersInjector;
import io.mbody360.tracker.utils.FirebaseEventsLogger;

import javax.inject.Provider;

public final class ChartFragment_MembersInjector implements MembersInjector<ChartFragment> {
  private final Provider<Handler> mainThreadHandlerProvider;

  private final Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider;

  private final Provider<XAxisFormatter> xAxisFormatterProvider;

  private final Provider<YAxisFormatter> yAxisFormatterProvider;

  public ChartFragment_MembersInjector(Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider,
      Provider<XAxisFormatter> xAxisFormatterProvider,
      Provider<YAxisFormatter> yAxisFormatterProvider) {
    this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    this.firebaseEventsLoggerProvider = firebaseEventsLoggerProvider;
    this.xAxisFormatterProvider = xAxisFormatterProvider;
    this.yAxisFormatterProvider = yAxisFormatterProvider;
  }

  public static MembersInjector<ChartFragment> create(
      Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider,
      Provider<XAxisFormatter> xAxisFormatterProvider,
      Provider<YAxisFormatter> yAxisFormatterProvider) {
    return new ChartFragment_MembersInjector(mainThreadHandlerProvider, firebaseEventsLoggerProvider, xAxisFormatterProvider, yAxisFormatterProvider);
  }

  @Override
  public void injectMembers(ChartFragment instance) {
    // Base-class fields are injected before the subclass's own fields, matching the order Dagger
    // uses for inherited members.
    BaseFragment_MembersInjector.injectMainThreadHandler(instance, mainThreadHandlerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseEventsLogger(instance, firebaseEventsLoggerProvider.get());
    // Each call takes a fresh value from its provider, so the fragment gets whatever instance the
    // provider's scope yields.
    injectXAxisFormatter(instance, xAxisFormatterProvider.get());
    injectYAxisFormatter(instance, yAxisFormatterProvider.get());
  }

  /**
   * Writes the field directly instead of calling a setter; renaming the field or making it private
   * would break this assignment.
   */
  public static void injectXAxisFormatter(ChartFragment instance, XAxisFormatter xAxisFormatter) {
    instance.xAxisFormatter = xAxisFormatter;
  }

  public static void injectYAxisFormatter(ChartFragment instance, YAxisFormatter yAxisFormatter) {
    instance.yAxisFormatter = yAxisFormatter;
  }
}
