package ui.compose

// The job a CancelOnFailureHandler cancels.
typealias ControllerPropertyDelegate = kotlinx.coroutines.Job
