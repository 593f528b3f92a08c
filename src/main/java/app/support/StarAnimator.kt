/*
 * Each Step becomes an AnimatorSet with one ValueAnimator per Keyframe, and every started set
 * stays in running until it ends, so cancel can stop them all. playTogether starts its steps with
 * one shared delay, while playSequence offsets each step by its index times the sequence's
 * stagger. A Keyframe writes the animated value to its view as each property its bit flags select.
 * Step's builder and companion only fill in defaults before constructing a Step.
 */
package app.support

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

/** Plays view animations built from steps: each step animates its keyframes together. */
class StarAnimator {
    /**
     * This holds only animators that have started and not yet ended; the end listener removes each
     * one.
     */
    private val running = mutableListOf<Animator>()

    fun play(delay: Long, step: Step) = playTogether(delay, step)

    fun start(delay: Long, steps: Array<out Step>) = playTogether(delay, *steps)

    fun playTogether(delay: Long, vararg steps: Step) {
        // This delay is added to each step's own startDelay.
        steps.forEach { run(it.toAnimator(delay)) }
    }

    /** Each sequence starts after its delay; its steps start one stagger apart. */
    fun playSequence(vararg sequences: Sequence) {
        // For example, a delay of 100 and a stagger of 50 start three steps at 100, 150 and 200
        // ms, each plus its own startDelay.
        sequences.forEach { sequence ->
            sequence.steps.forEachIndexed { index, step ->
                run(step.toAnimator(sequence.delay + index * sequence.stagger))
            }
        }
    }

    fun cancel() {
        // The loop runs over a copy because cancelling fires onAnimationEnd, whose listener
        // removes the animator from running while the loop is still going.
        running.toList().forEach { it.cancel() }
        running.clear()
    }

    fun release() = cancel()

    private fun run(animator: Animator) {
        running.add(animator)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
            }
        })
        animator.start()
    }

    /**
     * Delay and stagger are in milliseconds, as animator delays are.
     */
    class Sequence(val steps: Array<out Step>, val delay: Long = 0L, val stagger: Long = 0L)

    class Step(
        val duration: Long,
        val repeatMode: Int,
        val repeatCount: Int,
        val onStart: Runnable?,
        val onEnd: Runnable?,
        val startDelay: Long,
        val values: FloatArray?,
        val keyframes: Array<out Keyframe>
    ) {
        internal fun toAnimator(delay: Long): Animator {
            val set = AnimatorSet()
            // When values is set, every keyframe animates through those values and its own from
            // and to are not used.
            set.playTogether(keyframes.map { keyframe ->
                (if (values != null) ValueAnimator.ofFloat(*values) else ValueAnimator.ofFloat(keyframe.from, keyframe.to)).apply {
                    // Repeat mode and count are set on each child animator, not on the set.
                    repeatMode = this@Step.repeatMode
                    repeatCount = this@Step.repeatCount
                    addUpdateListener { keyframe.apply(it.animatedValue as Float) }
                }
            })
            // The set's duration overrides each child's.
            set.duration = duration
            // The total start delay is the caller's delay plus this step's own startDelay.
            set.startDelay = delay + startDelay
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.run()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.run()
                }
            })
            return set
        }

        class StepBuilder {
            fun build(
                duration: Long = DEFAULT_DURATION,
                repeatMode: Int = ValueAnimator.RESTART,
                repeatCount: Int = 0,
                onStart: Runnable? = null,
                onEnd: Runnable? = null,
                startDelay: Long = 0L,
                values: FloatArray? = null,
                vararg keyframes: Keyframe
            ) = Step(duration, repeatMode, repeatCount, onStart, onEnd, startDelay, values, keyframes)
        }

        companion object {
            /**
             * This is the duration used when none is passed to create or build.
             */
            const val DEFAULT_DURATION = 300L

            @JvmField
            val builder = StepBuilder()

            fun create(
                duration: Long = DEFAULT_DURATION,
                repeatMode: Int = ValueAnimator.RESTART,
                repeatCount: Int = 0,
                onStart: Runnable? = null,
                onEnd: Runnable? = null,
                startDelay: Long = 0L,
                values: FloatArray? = null,
                vararg keyframes: Keyframe
            ) = builder.build(duration, repeatMode, repeatCount, onStart, onEnd, startDelay, values, *keyframes)
        }
    }

    /**
     * One animated property of a view, from a value to another. The property flags: 1 scale X, 2 scale Y (3 both),
     * 8 rotation, 64 layout height.
     */
    class Keyframe(val from: Float, val to: Float, val property: Int, val view: View) {
        internal fun apply(value: Float) {
            // Each flag is tested on its own, so a combined value writes every selected property
            // with the same value.
            if (property and SCALE_X != 0) view.scaleX = value
            if (property and SCALE_Y != 0) view.scaleY = value
            if (property and ROTATION != 0) view.rotation = value
            // The view must already have layout params. Assigning them again makes the view lay
            // out, and the value is truncated to whole pixels.
            if (property and HEIGHT != 0) {
                view.layoutParams = view.layoutParams.apply { height = value.toInt() }
            }
        }

        companion object factory {
            const val SCALE_X = 1
            const val SCALE_Y = 2
            const val ROTATION = 8
            const val HEIGHT = 64

            fun create(from: Float, to: Float, property: Int, view: View) = Keyframe(from, to, property, view)

            /**
             * This takes the start height as an Int and widens it to a Float; otherwise it is the
             * same as create.
             */
            fun ofHeight(from: Int, to: Float, property: Int, view: View) = Keyframe(from.toFloat(), to, property, view)
        }
    }
}
