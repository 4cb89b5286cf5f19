/*
 * Builds four ready-made SketchColors sets, each copying the same eighteen named colors from one
 * palette object. The arguments are positional, so they bind by order to the SketchColors
 * parameters, and swapping two lines would move colors into the wrong slots.
 */
package com.oblevia.myapplication.ui.theme

val ButterSketch = SketchColors(
    ButterLight.paper, ButterLight.card, ButterLight.cardAlt,
    ButterLight.ink, ButterLight.inkSoft, ButterLight.line,
    ButterLight.violet, ButterLight.violetSoft,
    ButterLight.pink, ButterLight.pinkSoft,
    ButterLight.mint, ButterLight.mintSoft,
    ButterLight.tape, ButterLight.butter,
    ButterLight.sky, ButterLight.skySoft,
    ButterLight.error, ButterLight.errorSoft,
    false,
)

/**
 * KuromiSketch passes a second trailing boolean, true, that the other three sets leave out, so
 * they get whatever that parameter falls back to.
 */
val KuromiSketch = SketchColors(
    KuromiLight.paper, KuromiLight.card, KuromiLight.cardAlt,
    KuromiLight.ink, KuromiLight.inkSoft, KuromiLight.line,
    KuromiLight.violet, KuromiLight.violetSoft,
    KuromiLight.pink, KuromiLight.pinkSoft,
    KuromiLight.mint, KuromiLight.mintSoft,
    KuromiLight.tape, KuromiLight.butter,
    KuromiLight.sky, KuromiLight.skySoft,
    KuromiLight.error, KuromiLight.errorSoft,
    false, true,
)

/**
 * LightSketch and DarkSketch draw from the PaperLight and PaperDark palettes, which are one family
 * in two variants.
 */
val LightSketch = SketchColors(
    PaperLight.paper, PaperLight.card, PaperLight.cardAlt,
    PaperLight.ink, PaperLight.inkSoft, PaperLight.line,
    PaperLight.violet, PaperLight.violetSoft,
    PaperLight.pink, PaperLight.pinkSoft,
    PaperLight.mint, PaperLight.mintSoft,
    PaperLight.tape, PaperLight.butter,
    PaperLight.sky, PaperLight.skySoft,
    PaperLight.error, PaperLight.errorSoft,
    false,
)

/**
 * DarkSketch is the only set that passes true for the first trailing flag.
 */
val DarkSketch = SketchColors(
    PaperDark.paper, PaperDark.card, PaperDark.cardAlt,
    PaperDark.ink, PaperDark.inkSoft, PaperDark.line,
    PaperDark.violet, PaperDark.violetSoft,
    PaperDark.pink, PaperDark.pinkSoft,
    PaperDark.mint, PaperDark.mintSoft,
    PaperDark.tape, PaperDark.butter,
    PaperDark.sky, PaperDark.skySoft,
    PaperDark.error, PaperDark.errorSoft,
    true,
)
