package com.oblevia.myapplication.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * One sketch palette. [dark] marks a dark paper (ink lines and shadows are toned down for it);
 * [wallpaper] puts the wallpaper picture behind the paper (PaperBackdrop).
 */
@Immutable
data class SketchColors(
    val paper: Color,
    val card: Color,
    val cardAlt: Color,
    val ink: Color,
    val inkSoft: Color,
    val line: Color,
    val violet: Color,
    val violetSoft: Color,
    val pink: Color,
    val pinkSoft: Color,
    val mint: Color,
    val mintSoft: Color,
    val tape: Color,
    val butter: Color,
    val sky: Color,
    val skySoft: Color,
    val error: Color,
    val errorSoft: Color,
    val dark: Boolean,
    val wallpaper: Boolean = false,
) {
    /** Colour of the solid offset shadows; callers set its alpha from [shadowStrength]. */
    val shadow: Color get() = if (dark) Color.Black else ink

    /** Base alpha of a resting sticker shadow. */
    val shadowStrength: Float get() = if (dark) 0.5f else 0.2f
}

/**
 * The themes offered in Settings. [storage] is the value kept under the "theme" setting;
 * Settings also writes [name], so [of] reads both.
 */
enum class AppTheme(val label: String, val storage: String, val colors: SketchColors) {
    LIGHT("纸本", "light", LightSketch),
    DARK("夜间", "dark", DarkSketch),
    BUTTER("奶油", "butter", ButterSketch),
    KUROMI("库洛米", "kuromi", KuromiSketch);

    companion object {
        /** The theme saved as [value] (its storage value or its name); LIGHT when none matches. */
        fun of(value: String?): AppTheme =
            entries.firstOrNull { it.storage == value || it.name == value } ?: LIGHT
    }
}

private val LocalSketch = staticCompositionLocalOf { LightSketch }

/** The palette of the surrounding [QDApplicationTheme]. */
val sketch: SketchColors
    @Composable
    @ReadOnlyComposable
    get() = LocalSketch.current

/** Same as [sketch], for callers that read it as a function. */
@Composable
@ReadOnlyComposable
@JvmName("currentSketch")
fun getSketch(): SketchColors = LocalSketch.current

/** Provides [theme]'s palette as [sketch] and a MaterialTheme whose colours are taken from it. */
@Composable
fun QDApplicationTheme(theme: AppTheme, content: @Composable () -> Unit) {
    val c = theme.colors
    // Text on the accents is the paper in dark palettes, the card in light ones.
    val on = if (c.dark) c.paper else c.card
    val scheme = (if (c.dark) darkColorScheme() else lightColorScheme()).copy(
        primary = c.violet, onPrimary = on, primaryContainer = c.violetSoft, onPrimaryContainer = c.ink,
        secondary = c.pink, onSecondary = on, secondaryContainer = c.pinkSoft, onSecondaryContainer = c.ink,
        tertiary = c.mint, onTertiary = on, tertiaryContainer = c.mintSoft, onTertiaryContainer = c.ink,
        background = c.paper, onBackground = c.ink, surface = c.card, onSurface = c.ink,
        surfaceVariant = c.cardAlt, onSurfaceVariant = c.inkSoft, surfaceTint = c.violet, outline = c.line,
        error = c.error, onError = on, errorContainer = c.errorSoft, onErrorContainer = c.ink,
    )
    CompositionLocalProvider(LocalSketch provides c) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}
