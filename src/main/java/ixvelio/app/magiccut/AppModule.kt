/*
 * Koin creates each single once, on first request, and shares it. Each viewModel entry gives a new
 * instance per view model store owner. The get() calls resolve constructor arguments from Koin's
 * loaded definitions.
 */
package ixvelio.app.magiccut

import consent.ConsentManager
import cutout.CutoutViewModel
import editor.MainEditorViewModel
import home.HomeViewModel
import ixvelio.app.magiccut.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.magiccut.screen.backgroundgeneration.BackgroundRepository
import ixvelio.app.magiccut.screen.backgroundgeneration.ImageLoader
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import premium.PremiumRepository
import search.SearchViewModel
import setting.SettingViewModel
import templatecategory.TemplateCategoryViewModel

/** What Koin provides: the catalogue and the screens' view models. */
val appModule = module {
    // Singles built with androidContext() get the application context Koin was started with in
    // MagicCutApplication.
    single { TemplateRepository(androidContext()) }
    single { PremiumRepository() }
    single { BackgroundRepository(androidContext(), get()) }
    single { ImageLoader(androidContext()) }
    viewModel { BackgroundGenerationViewModel(get(), get()) }
    single { ConsentManager(androidContext()) }
    viewModel { SettingViewModel(androidContext(), get()) }
    // HomeViewModel loads its first page in init, so creating it starts the catalogue request.
    viewModel { HomeViewModel(get()) }
    viewModel { ProjectViewModel() }
    viewModel { TemplateCategoryViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { MainEditorViewModel(get()) }
    viewModel { CutoutViewModel(androidContext(), get()) }
}
