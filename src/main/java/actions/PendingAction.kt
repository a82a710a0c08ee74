package actions

/** Something to do once the image the user is asked for has been picked. */
interface PendingAction
