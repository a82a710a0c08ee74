package ixvelio.app.magiccut

import home.HomeViewModel
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import templatecategory.TemplateCategoryViewModel

/** What Koin provides: the catalogue and the screens' view models. */
val appModule = module {
    single { TemplateRepository(androidContext()) }
    viewModel { HomeViewModel(get()) }
    viewModel { ProjectViewModel() }
    viewModel { TemplateCategoryViewModel(get()) }
}
