// Stands in for an HTTP client's message-logger type (a type only: each logger brings its own logMessage)
package logging

interface MessageLogger
