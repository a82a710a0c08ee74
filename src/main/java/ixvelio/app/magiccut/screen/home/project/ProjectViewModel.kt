package ixvelio.app.magiccut.screen.home.project

import android.net.Uri
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The open project's uri; each refresh asks the host to read its intent again. */
class ProjectViewModel : BaseViewModel() {
    val projectUri = MutableStateFlow<Uri?>(null)
    val reloadRequest = MutableSharedFlow<Unit>()

    fun refresh() {
        // reloadRequest has no replay and no buffer. With no collector the request is dropped, and
        // otherwise emit waits until every collector has taken it.
        viewModelScope.launch { reloadRequest.emit(Unit) }
    }
}
