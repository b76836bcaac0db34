/*
 * Stateless factory for YAxisFormatter: create hands out a single shared factory, and every get
 * builds a new formatter with its no-argument constructor.
 */
package io.mbody360.tracker.reports.utils;

import dagger.internal.Factory;

public final class YAxisFormatter_Factory implements Factory<YAxisFormatter> {
  @Override
  public YAxisFormatter get() {
    return newInstance();
  }

  public static YAxisFormatter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YAxisFormatter newInstance() {
    return new YAxisFormatter();
  }

  /**
   * The holder class creates the shared factory lazily and thread-safely on first use of create.
   */
  private static final class InstanceHolder {
    private static final YAxisFormatter_Factory INSTANCE = new YAxisFormatter_Factory();
  }
}
