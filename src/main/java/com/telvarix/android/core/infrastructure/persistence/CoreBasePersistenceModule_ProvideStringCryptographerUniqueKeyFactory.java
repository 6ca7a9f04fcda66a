/*
 * Exposes CoreBasePersistenceModule's unique-key String binding as a Factory. get resolves a
 * ContentResolver and asks the module to produce the key from it, and the static helper refuses a
 * null result.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory implements Factory<String> {
  public final CoreBasePersistenceModule module;

  public final Provider<ContentResolver> contentResolverProvider;

  public CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory(
      CoreBasePersistenceModule module,
      Provider<ContentResolver> contentResolverProvider) {
    this.module = module;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public String get() {
    // The resolver is fetched and the module is called on every get, so this factory keeps no copy
    // of the key between calls.
    return provideStringCryptographerUniqueKey(module, contentResolverProvider.get());
  }

  public static CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory create(
      CoreBasePersistenceModule module,
      Provider<ContentResolver> contentResolverProvider) {
    return new CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory(module, contentResolverProvider);
  }

  public static String provideStringCryptographerUniqueKey(CoreBasePersistenceModule instance,
      ContentResolver contentResolver) {
    return Preconditions.checkNotNullFromProvides(instance.provideStringCryptographerUniqueKey(contentResolver));
  }
}
