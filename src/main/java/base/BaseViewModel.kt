package base

import android.content.Intent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import state.LayerEditorState

/** The view model a screen hands to its host; new intents reach the screens through it. */
abstract class BaseViewModel : ViewModel() {
    /**
     * Fed by tryEmit from onNewIntent. The one-slot buffer lets that succeed while a collector is
     * busy. With no collector the intent is lost.
     */
    val newIntent = MutableSharedFlow<Intent>(extraBufferCapacity = 1)

    /** Error and finish states the host screen handles in onError. */
    val errors = MutableSharedFlow<LayerEditorState>(extraBufferCapacity = 1)
}
