/*
 * Builds view models from a map of providers keyed by class, which ViewModelKey bindings fill.
 */
package io.mbody360.tracker.viewmodels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class, so a subclass does not match its parent's key, and a
        // class with no entry throws.
        val provider = viewModels[modelClass]
            ?: throw IllegalArgumentException("No view model bound for ${modelClass.name}")
        return provider.get() as T
    }
}
