package actions

import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

/** Something to do once the image the user is asked for has been picked. */
interface PendingAction {
    /** Does it with the cut-out [data] of the picked image. */
    fun run(data: RemovingImageData)
}
