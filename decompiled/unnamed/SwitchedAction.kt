/*
 * Runs one of many small deferred actions chosen by kind. Each branch casts payload to the type it
 * expects and returns that branch's result, Unit, a Boolean or null. A payload of the wrong type
 * fails at the cast with a ClassCastException. The branches cover node invalidation, SQLite helper
 * and connection setup, input method access, saving state into a Bundle, dispatching recorded
 * changes and sending a RemoteAction's PendingIntent.
 */
package unnamed

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import java.util.ArrayList

class SwitchedAction(val payload: Any?, val kind: Byte) : () -> Any? {
    /**
     * This constructor always selects kind 2 and does not keep the Long argument.
     */
    constructor(value: androidx.compose.ui.graphics.e, extra: Long) : this(value, 2.toByte())

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> {
                Utils.requestUpdate(payload as UpdateTarget)
                Unit
            }
            1 -> (payload as ValueSource).computeValue()
            2 -> ((payload as androidx.compose.ui.graphics.e) as PlatformGraphics).platformValue
            3 -> payload as androidx.compose.ui.geometry.b
            4 -> {
                // onAction may be null, and the branch reports true either way.
                val q = (payload as ActionNode).onAction
                if (q != null) {
                    q.invoke()
                }
                true
            }
            5 -> {
                val q = payload as androidx.compose.foundation.gestures.f
                GestureValue(q, 0.0f)
            }
            6 -> (payload as ValueReader).read()
            // Returns the third element, so a list with fewer than three elements, or a non-Int
            // element there, fails.
            7 -> (payload as List<*>).get(2) as Int
            8 -> {
                val q = payload as ClosableHandle
                q.close()
                return Unit
            }
            9 -> {
                val q = payload as OpenHelperSpec
                val context = q.context
                val name: String? = q.name
                val holder = RefHolder(10.toByte(), false)
                holder.value = null
                val callback = q.callback
                val helper: SQLiteOpenHelper = DatabaseOpenHelper(context, name, holder, callback)
                // The write-ahead logging flag is set on the helper before the caller receives it.
                helper.setWriteAheadLoggingEnabled(q.writeAheadLoggingEnabled)
                helper
            }
            10 -> {
                val q = payload as ValueBox
                ((q.content as View).getContext().getSystemService("input_method")) as InputMethodManager
            }
            11 -> {
                var q = (payload as androidx.room.h).a
                !q.e() || q.h()
            }
            12 -> {
                val q = payload as androidx.compose.foundation.lazy.d
                (q.g() as LayoutInfo).layoutValue
            }
            13 -> {
                val q = payload as InputHost
                var c = q.view
                // The false argument makes a connection that is not a full editor.
                BaseInputConnection(c, false)
            }
            14 -> {
                val q = payload as ResultCell
                // A FailureMarker result becomes null, and any other result is cast to
                // ResultValue.
                val o = q.currentResult()
                (if (o !is FailureMarker) o else null) as ResultValue?
            }
            15 -> {
                val request = payload as ConnectionRequest
                val driver = request.driver
                val fileName: String = request.fileName
                val helper = driver.openHelper as androidx.sqlite.db.b
                val databaseName = helper.databaseName
                // A helper without a name is treated as in-memory. Only the file name ":memory:"
                // passes, and any other name goes to Checks.requireFailed, after which the branch
                // returns null if that call returns.
                if (databaseName == null) {
                    if (fileName != ":memory:") {
                        Checks.requireFailed(
                            "This driver is configured to open an in-memory database but a file-based named '",
                            fileName,
                            "' was requested."
                        )
                        return null
                    }
                } else if (databaseName != fileName
                    && kotlin.text.b.R(databaseName) != kotlin.text.b.R(fileName)
                ) {
                    throw IllegalArgumentException(
                        ("This driver is configured to open a database named '" + helper.databaseName + "' but '" + fileName + "' was requested.").toString()
                    )
                }
                val database = helper.K()
                SupportConnection(database)
            }
            16 -> {
                val q = payload as ComputedEntry
                val d = q.computation
                val g = q.input
                // The entry's input must be set. When it is null, Checks.checkFailed is called and
                // null is returned.
                if (g != null) {
                    @Suppress("UNCHECKED_CAST")
                    (d.content as (Any?, Any?) -> Any?).invoke(q, g)
                } else {
                    Checks.checkFailed("Value should be initialized")
                    null
                }
            }
            17 -> {
                val f = (payload as StateOwner).saver
                var result: Any? = null
                // Without a saver the result stays null. Otherwise a Bundle is built from the
                // pairs of the map that kotlin.collections.q.F() returns, with each key cast to
                // String, and the saver then writes into it. The bundle is returned only when it
                // is non-empty, so a saver that writes nothing also gives null.
                if (f != null) {
                    val map: Map<*, *> = kotlin.collections.q.F()
                    val pairs: Array<Pair<String, Any?>> = if (map.isEmpty()) {
                        arrayOf()
                    } else {
                        val list = ArrayList<Pair<String, Any?>>(map.size)
                        for (entry in map.entries) {
                            list.add((entry.key as String) to entry.value)
                        }
                        list.toTypedArray()
                    }
                    val bundle: Bundle = Utils.bundleOf(*pairs)
                    f.writeState(bundle)
                    if (!bundle.isEmpty()) {
                        result = bundle
                    }
                }
                result
            }
            18 -> {
                val q = payload as HostComponent
                var k = q.registry()
                // Registers a HostObserver built with byte 0 on the component's registry.
                k.addObserver(HostObserver(q, 0.toByte()))
                return Unit
            }
            19 -> {
                val q = payload as EffectNode
                val config = NodeSupport.currentValueOf(q, EffectLocals.localConfig) as EffectConfig?
                var factory: EffectFactory? = null
                // config is stored even when null. factory is rebuilt from it, or set to null when
                // it is absent, so the two fields always match.
                q.config = config
                if (config != null) {
                    factory = EffectFactory(config.context, config.unitConverter, config.packedValue, config.padding)
                }
                q.factory = factory
                return Unit
            }
            // Returns the payload unchanged.
            20 -> payload
            21 -> {
                val q = payload as SizedGraphicsNode
                var f = q.sizeState
                var result: Any? = null
                // 9205357640488583168L is the packed sentinel (0x7FC000007FC00000) for an unset size
                if ((f.value as androidx.compose.ui.geometry.d).a != 9205357640488583168L
                    && !androidx.compose.ui.geometry.d.c((f.value as androidx.compose.ui.geometry.d).a)
                ) {
                    var d = q.graphics
                    val a = (f.value as androidx.compose.ui.geometry.d).a
                    result = (d as PlatformGraphics).platformValue
                }
                result
            }
            22 -> {
                val q = payload as CallbackNode
                // The callback runs only while the suppressed state holds false.
                if (!(q.suppressed.value as Boolean)) {
                    var b = q.callback
                    if (b != null) {
                        b.invoke()
                    }
                }
                return Unit
            }
            23 -> {
                val notifier = payload as ChangeNotifier
                // The outer loop repeats while hasPendingChanges reports true, so changes recorded
                // during one pass are handled in another pass.
                do {
                    synchronized(notifier.lock) {
                        // The lock is reentrant, so a nested call on the same thread sees
                        // isNotifying already true and skips dispatching.
                        if (!notifier.isNotifying) {
                            notifier.isNotifying = true
                            try {
                                val scopes = notifier.scopes
                                val items = scopes.items
                                val count = scopes.count
                                for (i in 0 until count) {
                                    val scope = items[i] as ObservedScope
                                    val changed = scope.changedValues
                                    val action = scope.onChanged
                                    val elements = changed.elements
                                    val metadata = changed.metadata
                                    val lastGroup = metadata.size - 2
                                    // Walk the metadata in groups of 8 slots, passing every occupied slot to the callback
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // A group is skipped only when every one of its eight
                                            // bytes has its high bit set and its lowest bit clear.
                                            // None of those bytes would pass the per-slot test
                                            // below.
                                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Groups before the last have 8 slots. For the last
                                                // group, (group - lastGroup).inv() is -1, and -1
                                                // ushr 31 is 1, which gives 7. For example, with
                                                // lastGroup 2, group 0 gives 8 slots and group 2
                                                // gives 7.
                                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slots) {
                                                    // A byte below 128 marks an occupied slot. Shifting
                                                    // the word by 8 bits brings the next slot's byte
                                                    // into the low position.
                                                    if ((word and 0xffL) < 128L) {
                                                        action.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                // A partial group can only be the last one, so the
                                                // walk ends there.
                                                if (slots != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Clearing after dispatch keeps the same values from being
                                    // delivered again on the next pass.
                                    changed.clear()
                                }
                            } finally {
                                // The flag is reset even when a callback throws, so later calls
                                // can still dispatch.
                                notifier.isNotifying = false
                            }
                        }
                    }
                } while (notifier.hasPendingChanges())
                Unit
            }
            24 -> {
                val q = payload as ResettableNode
                // The pending state is cleared before invalidating, refreshing and requesting an
                // update, so those steps see the reset node. The branch reports true.
                q.pendingState = null
                LayoutSupport.invalidate(q)
                NodeSupport.refresh(q)
                Utils.requestUpdate(q)
                true
            }
            25 -> {
                val q = payload as RemoteAction
                val actionIntent = q.actionIntent
                // On API 34 and above, the intent is sent with options built from
                // ActivityOptions.makeBasic(), and a CanceledException is logged and swallowed. On
                // older versions send() is called directly, so that exception propagates to the
                // caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        PlatformCompat.sendWithOptions(
                            actionIntent,
                            PlatformCompat.configureOptions(ActivityOptions.makeBasic()).toBundle()
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: " + actionIntent + " error: " + e
                        )
                    }
                } else {
                    actionIntent.send()
                }
                Unit
            }
            26 -> {
                val q = payload as LookupNode
                // An attached node resolves through NodeLookup, and a detached one gets
                // Defaults.fallback.
                return if (q.isAttached) {
                    NodeLookup.resolve(q)
                } else {
                    Defaults.fallback
                }
            }
            else -> {
                val q = payload as ClearableNode
                q.pendingValue = null
                LayoutSupport.invalidate(q)
                NodeSupport.refresh(q)
                Utils.requestUpdate(q)
                true
            }
        }
    }
}
