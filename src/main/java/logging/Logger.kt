/*
 * Sends throwables to Timber at error or warn level.
 */
package logging

import timber.log.Timber

object Logger {
    @JvmStatic
    fun error(e: Throwable) = Timber.e(e)

    @JvmStatic
    fun log(e: Throwable) = Timber.w(e)
}
