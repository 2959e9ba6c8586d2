/*
 * Declares callbacks an implementer receives for buffering, playback, pause, finish and error
 * events.
 */
package com.miremex.automator.listeners

interface FacebookListener {
  fun onStartBuffer()
  fun onFinishBuffering()
  fun onStartPlaying()
  fun onPaused()
  fun onFinishPlaying()
  fun onError()
}
