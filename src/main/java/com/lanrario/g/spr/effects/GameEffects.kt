/*
 * Provides shared scene effects (confetti bursts and reward pop-ups that credit saved items), coin
 * sound playback, frame-animation builders and small runtime helpers, all reached through the
 * companion's static methods. The coin sounds live in one lazily created instance, so the first
 * sound call loads both clips. The frame-animation overloads all funnel into the TextureRegion
 * version that cuts a sheet into cells by index. The remaining helpers are stateless checks,
 * modular arithmetic for progressions and KClass-to-Java class mapping.
 */
package com.lanrario.g.spr.effects

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.action.CallAction
import com.badlogic.gdx.action.GravityFallRotateAction
import com.badlogic.gdx.actor.FrameAnimationActor
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.manager.LayerM
import com.badlogic.gdx.manager.RM
import com.badlogic.gdx.manager.SM
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.util.RandomUtil
import com.badlogic.gdx.util.StringUtil
import com.badlogic.gdx.util.U
import com.badlogic.gdx.utils.Align
import com.lanrario.game.sprite.res.ResourcePaths
import com.lanrario.game.sprite.res.SaveManager
import java.io.File
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Holds the two coin clips; the private constructor means only the companion's instance getter
 * creates it.
 */
class GameEffects private constructor() {

    /**
     * Both clips are opened with Gdx.audio during construction, so the audio backend must be ready
     * before the first coin sound call.
     */
    private val firstCoinSound: Music = Gdx.audio.newMusic(RM.getFile(ResourcePaths.seCoin))
    private val secondCoinSound: Music = Gdx.audio.newMusic(RM.getFile(ResourcePaths.seCoin2))


    /**
     * Non-looping, so each play runs once and stops at the clip's end.
     */
    init {
        firstCoinSound.isLooping = false
        secondCoinSound.isLooping = false

    }

    private fun playFirstCoinSound() {
        // Rewinding first makes every call start the clip from its beginning.
        firstCoinSound.position = 0f
        firstCoinSound.play()
    }

    private fun playSecondCoinSound() {
        secondCoinSound.position = 0f
        secondCoinSound.play()
    }

    companion object {
        @JvmStatic
        fun spawnConfetti(layer: Group, x: Float, y: Float) {
            // Thirty particles per call, each with its own random frame, size and timing.
            for (i in 0..29) {
                val random = RandomUtil.randInt(ResourcePaths.slSuibinFrames.size)
                val dust = U.image(ResourcePaths.slSuibinFrames[random])
                val size = RandomUtil.rand(8f, 20f)
                dust.setSize(size, size)
                // Particles take no touches, so they never catch a tap meant for the button below.
                U.disTouch(dust)
                layer.addActor(dust)
                dust.setOrigin(Align.center)
                dust.setPosition(x, y, Align.center)
                // Starting fully transparent keeps the particle hidden during its random start
                // delay.
                dust.color.a = 0f
                // Lifetime example: a delay of 0.4 and an inner delay of 0.6 plus the 0.3 fade
                // removes the particle 1.3 s after spawning; the shortest case is 0 + 0.2 + 0.3 =
                // 0.5 s.
                dust.addAction(
                        Actions.sequence(
                                Actions.delay(RandomUtil.rand(0f, 0.4f)),
                                Actions.parallel(
                                        Actions.fadeIn(0.2f),
                                        Actions.sequence(Actions.delay(RandomUtil.rand(0.2f, 0.6f)), Actions.fadeOut(0.3f), Actions.removeActor()),
                                        GravityFallRotateAction(RandomUtil.rand(-20f, 20f), RandomUtil.rand(0f, 40f))
                                )
                        )
                )
            }
        }

        /**
         * Shows the item icon with an "xN" label at (x, y) on the given layer and credits N to
         * saved item type, which is a 1-based index into shopIcons and is also the id passed to
         * getItem.
         */
        @JvmStatic
        fun flyRewardTo(type: Int, points: Int, x: Float, y: Float, layer: Group) {
            val group = Group()
            val icon = U.image(ResourcePaths.shopIcons[type - 1])
            group.addActor(icon)
            icon.setSize(75f, 75f)
            icon.setPosition(0f, 0f, Align.center)
            val text = UiFactory.createSlashFont()
            text.setText(StringUtil.format("x%d", points))
            group.addActor(text)
            // The label is centred on the icon's bottom edge, 37.5 below the group origin for the
            // 75-high icon.
            text.setPosition(0f, -icon.height / 2, Align.center)
            layer.addActor(group)
            group.setPosition(x, y)
            group.addAction(Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f, 0.2f),
                    object : CallAction(intArrayOf(type, points)) {
                        override fun call() {
                            val data: IntArray = obj as IntArray
                            SaveManager.getData().getItem(data[0]).increaseValue(data[1].toFloat())
                            SaveManager.save()
                        }
                    },
                    Actions.delay(0.3f),
                    Actions.scaleTo(0f, 0f, 0.15f),
                    Actions.removeActor()
            ))
        }

        /**
         * Same pop-up and crediting as flyRewardTo, but centred on the top layer from LayerM.
         */
        @JvmStatic
        fun showReward(type: Int, points: Int) {
            val group = Group()
            val icon = U.image(ResourcePaths.shopIcons[type - 1])
            group.addActor(icon)
            icon.setSize(75f, 75f)
            icon.setPosition(0f, 0f, Align.center)
            val text = UiFactory.createSlashFont()
            text.setText(StringUtil.format("x%d", points))
            group.addActor(text)
            text.setPosition(0f, -icon.height / 2, Align.center)
            LayerM.getLastLayer().addActor(group)
            group.setPosition(LayerM.getLastLayer().width / 2, LayerM.getLastLayer().height / 2)
            group.addAction(Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f, 0.2f),
                    object : CallAction(intArrayOf(type, points)) {
                        override fun call() {
                            val data: IntArray = obj as IntArray
                            SaveManager.getData().getItem(data[0]).increaseValue(data[1].toFloat())
                            SaveManager.save()
                        }
                    },
                    Actions.delay(0.3f),
                    Actions.scaleTo(0f, 0f, 0.15f),
                    Actions.removeActor()
            ))
        }

        @JvmStatic
        fun playCoinSound() {
            // The first call builds the instance and loads both clips, even when sound is off.
            val effects = instance!!
            if (SM.isSoundOn()) {
                effects.playFirstCoinSound()

            }
        }

        @JvmStatic
        fun playRandomCoinSound() {
            val effects = instance!!
            if (SM.isSoundOn()) {
                // A result of 1 from randInt(2) picks the first clip, any other result the second.
                if (RandomUtil.randInt(2) == 1) {
                    effects.playFirstCoinSound()
                } else {
                    effects.playSecondCoinSound()
                }
            }

        }

        /**
         * Created on first read and reused afterwards, so both clips are loaded once.
         */
        private var instance: GameEffects? = null
            get() {
                if (field == null) {
                    field = GameEffects()
                }
                return field
            }

        // The duration argument is ignored; a fixed frame duration of 0.07 is used.
        @JvmStatic
        fun createFrameAnimation(path: String, row: Int, col: Int, duration: Float): FrameAnimationActor {
            // Example: row 6, col 5 reads frames 0 to 5 from a sheet treated as 6 columns by 1
            // row, at 0.07 s each.
            return createFrameAnimation(U.region(path), row, col, 0.07f)
        }

        // Only a single row starting at the first frame is read; rows and fromIndex are ignored.
        @JvmStatic
        fun createFrameAnimation(path: String, cols: Int, rows: Int, fromIndex: Int, toIndex: Int, duration: Float): FrameAnimationActor {
            return createFrameAnimation(U.region(path), cols, 1, 0, toIndex, duration)
        }

        @JvmStatic
        fun createFrameAnimation(src: TextureRegion, row: Int, col: Int, duration: Float): FrameAnimationActor {
            // Here row becomes the column count and col the last frame index, on a single-row
            // sheet.
            return createFrameAnimation(src, row, 1, 0, col, duration)
        }

        /**
         * Walks the grid row by row, counting cells from 0, and keeps cells whose index lies in
         * fromIndex..toIndex inclusive; for example cols 4, rows 2, fromIndex 2, toIndex 5 yields
         * cells (2,0), (3,0), (0,1), (1,1).
         */
        @JvmStatic
        fun createFrameAnimation(src: TextureRegion, cols: Int, rows: Int, fromIndex: Int, toIndex: Int, duration: Float): FrameAnimationActor {
            val list = ArrayList<TextureRegion>()
            var count = 0
            for (c in 0 until rows) {
                for (r in 0 until cols) {
                    if (count >= fromIndex) {
                        // The break leaves only the inner loop, but count is not advanced, so
                        // every later row breaks at once as well.
                        if (count > toIndex) break
                        list.add(U.regionChild(src, cols, rows, r, c))
                    }
                    count++
                }
            }
            val actor = FrameAnimationActor()
            actor.init(list, duration)
            return actor
        }

        /**
         * Returns the value with its non-null type, or throws a NullPointerException without a
         * message.
         */
        @JvmStatic
        fun <T> ensureNotNull(value: T?): T {
            if (value == null) {
                throw NullPointerException()
            }
            return value
        }

        @JvmStatic
        fun <T> ensureNotNull(value: T?, message: String?): T {
            if (value == null) {
                throw NullPointerException(message)
            }
            return value
        }

        /**
         * Throws IllegalStateException with the message when the condition is false; returns
         * silently otherwise.
         */
        @JvmStatic
        fun ensureState(condition: Boolean, message: String?) {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        // String form of the Kotlin runtime value, or null when that class is absent.
        @JvmStatic
        fun kotlinRuntimeDescription(): String? {
            return try {
                KotlinVersion.CURRENT.toString()
            } catch (e: NoClassDefFoundError) {
                null
            }
        }

        @JvmStatic
        fun <A, B> pairOf(first: A, second: B): Pair<A, B> {
            return Pair(first, second)
        }

        // Remainder of a divided by b, always non-negative for positive b.
        private fun mod(a: Int, b: Int): Int {
            // Example: mod(-7, 3) gets -1 from %, then adds 3 to return 2.
            val result = a % b
            if (result >= 0) {
                return result
            }
            return result + b
        }

        /**
         * Computes (a - b) mod c with each operand reduced first; e.g. (10, 1, 3) gives mod(1 - 1,
         * 3) = 0.
         */
        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            return mod(mod(a, c) - mod(b, c), c)
        }

        // Last value actually reached when stepping from start towards end by step.
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // Example: start 1, end 9, step 3 gives 9 - differenceModulo(9, 1, 3) = 9 - 2 = 7, the
            // last of 1, 4, 7; if start is already at or past end, end is returned.
            if (step > 0) {
                if (start >= end) {
                    return end
                }
                return end - differenceModulo(end, start, step)
            }
            // Reached only when step is not positive, so this branch catches exactly zero.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            if (start <= end) {
                return end
            }
            // Example: start 10, end 2, step -3 gives 2 + differenceModulo(10, 2, 3) = 2 + 2 = 4,
            // the last of 10, 7, 4.
            return end + differenceModulo(start, end, -step)
        }

        /**
         * Example: file a.txt, other b.txt, reason "exists" gives "a.txt -> b.txt: exists"; null
         * parts are omitted with their separators.
         */
        @JvmStatic
        fun fileErrorMessage(file: File, other: File?, reason: String?): String {
            val builder = StringBuilder(file.toString())
            if (other != null) {
                builder.append(" -> $other")
            }
            if (reason != null) {
                builder.append(": $reason")
            }
            return builder.toString()
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> javaClassOf(type: KClass<T>): Class<T> {
            // The cast throws ClassCastException for any KClass that is not a
            // ClassBasedDeclarationContainer.
            return (type as ClassBasedDeclarationContainer).jClass as Class<T>
        }

        // Maps primitive classes to their boxed counterparts.
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun <T : Any> javaObjectTypeOf(type: KClass<T>): Class<T> {
            val jClass = (type as ClassBasedDeclarationContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass as Class<T>
            }
            // Example: Int::class maps to the primitive int, so java.lang.Integer is returned;
            // non-primitive classes are returned unchanged above.
            return when (jClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> jClass
            } as Class<T>
        }

        /**
         * Declared as Nothing, so every call throws and callers may treat it as an expression of
         * any type.
         */
        @JvmStatic
        fun unsupportedLocalPropertyReference(): Nothing {
            throw UnsupportedOperationException("Not supported for local property reference.")
        }
    }
}
