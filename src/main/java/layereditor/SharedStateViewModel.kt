package layereditor

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the editor's sheets ask the screen for: the source of a premium screen to open. */
class SharedStateViewModel : ViewModel() {
    /**
     * One buffered slot lets tryEmit succeed while a collector is still busy.
     */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 1)
}
