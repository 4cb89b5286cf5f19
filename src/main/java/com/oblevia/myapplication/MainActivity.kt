/*
 * Hosts the app's Compose UI. MainActivity hands its content to Compose, and PaperBackdrop paints
 * a themed paper layer behind whatever content it wraps. AppShell owns the navigation state: the
 * current tab, a home sub-page string, an event id to open in the calendar, and an editing flag
 * that hides the bar. Screens receive callbacks that change this state, and SketchBottomBar
 * reports tab taps back through one. Whenever Workspace.needsBinding is set, AppShell also asks
 * for a workspace folder, binds the chosen tree and repairs the workspace against CalendarDatabase
 * in a coroutine.
 */
package com.oblevia.myapplication

import android.os.Bundle
import android.provider.DocumentsContract
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.TaskDoneEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.core.storage.repairWorkspace
import com.oblevia.myapplication.feature.calendar.CalendarScreen
import com.oblevia.myapplication.feature.home.HomeScreen
import com.oblevia.myapplication.feature.invoice.WalletScreen
import com.oblevia.myapplication.feature.maintenance.MaintenanceScreen
import com.oblevia.myapplication.feature.settings.SettingsScreen
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.AppTheme
import com.oblevia.myapplication.ui.theme.handLine
import com.oblevia.myapplication.ui.theme.paperGrain
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchCircle
import kotlinx.coroutines.launch

/**
 * Builds the backdrop in layers, from the bottom up. First comes either the cropped wallpaper
 * image, when the sketch palette enables it, or a faint grain in ink colour at 5% alpha. Next is a
 * skull doodle at 4.5% ink alpha, 132dp square, inset 18dp from the end and 92dp from the bottom.
 * The content goes on top of both.
 */
@Composable
internal fun PaperBackdrop(theme: AppTheme, content: @Composable () -> Unit) {
    val colors = sketch
    Box(Modifier.fillMaxSize().background(colors.paper)) {
        if (colors.wallpaper) {
            Image(
                painterResource(R.drawable.kuromi_wallpaper),
                null,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Paper colour at 42% alpha is laid over the photo, washing it toward the plain paper
            // background.
            Box(Modifier.fillMaxSize().background(colors.paper.copy(alpha = .42f)))
        } else Box(Modifier.fillMaxSize().paperGrain(colors.ink.copy(alpha = .05f), 4))
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 18.dp, bottom = 92.dp)
                .size(132.dp)
        ) {
            DoodleIcon(
                Doodle.Skull,
                Modifier.fillMaxSize(),
                colors.ink.copy(alpha = .045f),
                2.dp
            )
        }
        // Drawn last, so the content sits above the wallpaper or grain and the skull.
        content()
    }
}

/**
 * Root screen with a bottom bar and one of three tabs, chosen by current. Navigation between tabs
 * and home sub-pages happens only by reassigning the state below, from callbacks handed to the bar
 * and to each screen.
 */
@Composable
internal fun AppShell() {
    // current, homePage and openEventId use rememberSaveable, so they survive recreation.
    // editingEvent uses plain remember, so after recreation it falls back to false and the bar
    // shows again.
    var current by rememberSaveable { mutableStateOf(Destination.CALENDAR) }
    // An empty string means the home root. "维护" selects the maintenance page, and any other
    // non-empty value selects the wallet page, which "发票" also picks the zoom origin for.
    var homePage by rememberSaveable { mutableStateOf("") }
    // Set from HomeScreen before switching to the calendar. CalendarScreen clears it through its
    // callback once handled.
    var openEventId by rememberSaveable { mutableStateOf<String?>(null) }
    var editingEvent by remember { mutableStateOf(false) }
    // Keyed by destination name below, so each tab keeps its own saveable UI state while another
    // tab is shown.
    val stateHolder = rememberSaveableStateHolder()
    // Only enabled on a home sub-page, where back returns to the home root. Everywhere else, back
    // goes to the default handler.
    BackHandler(current == Destination.HOME && homePage.isNotEmpty()) { homePage = "" }
    Scaffold(
        bottomBar = {
            if (!editingEvent) SketchBottomBar(current) {
                // Tapping Home always lands on the home root, even if a sub-page was open.
                if (it == Destination.HOME) homePage = ""
                current = it
            }
        },
        containerColor = Color.Unspecified
    ) { innerPadding ->
        val context = LocalContext.current
        val database = CalendarDatabase.get(context)
        val scope = rememberCoroutineScope()
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.OpenDocumentTree()
        ) { uri ->
            if (uri != null) {
                Workspace.bind(context, uri)
                scope.launch { repairWorkspace(context, database) }
            }
            // Cleared whether or not a folder was picked (uri is null on cancel), so the dialog
            // stays closed until something sets the flag again.
            Workspace.needsBinding.value = false
        }
        if (Workspace.needsBinding.value) AlertDialog(
            { Workspace.needsBinding.value = false },
            {
                TextButton({
                    // The initial URI opens the picker at the Documents folder of primary external
                    // storage, where the dialog text tells the user to find the CalendarManager
                    // folder.
                    launcher.launch(
                        DocumentsContract.buildDocumentUri(
                            "com.android.externalstorage.documents",
                            "primary:Documents"
                        )
                    )
                }) { Text("选择") }
            },
            dismiss = {
                TextButton({ Workspace.needsBinding.value = false }) { Text("取消") }
            },
            title = { Text("选择 CalendarManager") },
            text = {
                Text("请选择 Documents 下的 CalendarManager 文件夹，以定位 backup.daydevotee 和 seed 文件夹。")
            }
        )
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            // The key is current.name, so each tab restores only its own remembered values when it
            // returns.
            stateHolder.SaveableStateProvider(current.name) {
                when (current) {
                    Destination.CALENDAR ->
                        CalendarScreen(Modifier.fillMaxSize(), openEventId, { openEventId = null }, {
                            editingEvent = it
                        }) { current = Destination.HOME }
                    Destination.SETTINGS -> {
                        val database = CalendarDatabase.get(LocalContext.current)
                        SettingsScreen(database)
                    }
                    Destination.HOME -> {
                        val database = CalendarDatabase.get(LocalContext.current)
                        val scope = rememberCoroutineScope()
                        // Every flow starts from an empty list, so HomeScreen renders with empty
                        // data until the database first emits.
                        val types by database.events().observeTypes().collectAsState(emptyList())
                        val attributes = database.attributes().observeAll().collectAsState(emptyList())
                        val receipts = database.events().observeInvoices().collectAsState(emptyList())
                        val events = database.events().observeActiveRecords().collectAsState(emptyList())
                        val done = database.tasks().observeDone().collectAsState(emptyList())
                        // Example: going from "" to "发票", the target is non-empty and equals "发票",
                        // so the origin is (0.78, 0.8). The initial state is empty, so the else
                        // branch runs: the wallet page eases in from 102% while the root shrinks
                        // to 42% toward that origin. Coming back, the initial state is "发票",
                        // giving the same origin, and the first branch runs: the root grows from
                        // 42% at the origin while the wallet fades out in 80ms.
                        AnimatedContent(
                            homePage,
                            transitionSpec = {
                                val wallet = (if (targetState.isNotEmpty()) targetState else initialState) ==
                                    "发票"
                                val origin = TransformOrigin(if (wallet) .78f else .22f, .8f)
                                if (initialState.isNotEmpty()) {
                                    (
                                        fadeIn(tween(170)) +
                                            scaleIn(tween(300), .42f, origin)
                                        ) togetherWith
                                        (
                                            fadeOut(tween(80)) +
                                                scaleOut(tween(160), 1.04f)
                                            )
                                } else {
                                    (
                                        fadeIn(tween(150)) +
                                            scaleIn(tween(220), 1.02f)
                                        ) togetherWith
                                        (
                                            fadeOut(tween(220)) +
                                                scaleOut(tween(260), .42f, origin)
                                            )
                                }
                            },
                            label = "home page"
                        ) { page ->
                            if (page.isEmpty()) HomeScreen(
                                types,
                                attributes.value,
                                receipts.value,
                                events.value,
                                { homePage = "维护" },
                                { homePage = "发票" },
                                { openEventId = it; current = Destination.CALENDAR },
                                done.value
                                    .map { it.eventId }
                                    .toSet(),
                                { event, checked ->
                                    scope.launch {
                                        // Checking stores a done record stamped with the current
                                        // wall-clock time, and unchecking deletes the record for
                                        // that event. The resulting done flow re-emits, which
                                        // rebuilds the id set passed above.
                                        if (checked) database.tasks().save(TaskDoneEntity(event, System.currentTimeMillis()))
                                        else database.tasks().clear(event)
                                    }
                                }
                            ) else Box(Modifier.fillMaxSize().padding(horizontal = 10.dp)) {
                                // Both sub-pages return to the home root through their close
                                // callback. The wallet gets 8dp of extra horizontal padding on top
                                // of the shared 10dp.
                                if (page == "维护") MaintenanceScreen { homePage = "" } else {
                                    Column(
                                        Modifier.fillMaxSize().padding(horizontal = 8.dp)
                                    ) { WalletScreen(database) { homePage = "" } }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one equal-width cell per Destination in enum order, under a faint hand-drawn rule. The
 * selected cell gets a soft violet circle, a violet tint and an icon 2dp larger.
 */
@Composable
private fun SketchBottomBar(
    current: Destination,
    onSelect: (Destination) -> Unit
) {
    val colors = sketch
    Column(
        Modifier.fillMaxWidth().background(colors.card).navigationBarsPadding()
    ) {
        Box(Modifier.fillMaxWidth().height(2.dp).handLine(colors.ink.copy(alpha = .22f), 1.6.dp, 77))
        Row(Modifier.fillMaxWidth().height(70.dp), verticalAlignment = Alignment.CenterVertically) {
            Destination.entries.forEach { destination ->
                val selected = destination == current
                // Passing null as the indication means taps show no ripple. The interaction source
                // is remembered per cell, in the fixed order of Destination.entries.
                val interaction = remember { MutableInteractionSource() }
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(interaction, null) { onSelect(destination) },
                    Arrangement.Center,
                    Alignment.CenterHorizontally
                ) {
                    // When not selected, the 46dp circle has an unspecified colour, so only the
                    // selected tab shows a filled background.
                    Box(
                        Modifier
                            .size(46.dp)
                            .background(
                                if (selected) colors.violetSoft else Color.Unspecified,
                                sketchCircle(8)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        DoodleIcon(
                            destination.doodle,
                            Modifier.size(if (selected) 27.dp else 25.dp),
                            if (selected) colors.violet else colors.inkSoft,
                            2.dp
                        )
                    }
                    Spacer(Modifier.height(1.dp))
                    Text(
                        destination.label,
                        color = if (selected) colors.violet else colors.inkSoft,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

/**
 * Single entry activity that only installs Compose content, taken from appContent.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletonsMainActivityKt.appContent)
    }
}

/** The bottom bar's tabs, in bar order. */
internal enum class Destination(val label: String, val doodle: Doodle) {
    /**
     * The constant names also serve as saved-state keys in AppShell, so renaming a constant
     * changes which saved UI state it restores.
     */
    CALENDAR("日历", Doodle.Calendar),
    HOME("首页", Doodle.House),
    SETTINGS("设置", Doodle.Gear)
}
