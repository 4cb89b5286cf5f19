/*
 * Declares four palette objects of fixed Color constants. Each one holds the same eighteen names
 * in the same order, most of them paired as a base colour and a Soft or Alt variant, so one
 * palette can stand in for another field by field. The objects only hold values; nothing here
 * picks one.
 */
package com.oblevia.myapplication.ui.theme

import androidx.compose.ui.graphics.Color

/** Raw colours of each palette; Color.kt passes them to SketchColors in this order. */

/** Warm white paper, brown-black ink. */
object PaperLight {
    val paper = Color(0xFFF7F2E7)
    /**
     * In the screens shown, card fills ordinary cards and idle draft rows, while cardAlt fills
     * archived journal cards and the row being dragged.
     */
    val card = Color(0xFFFFFCF5)
    val cardAlt = Color(0xFFEFE8D8)
    val ink = Color(0xFF2B2623)
    /**
     * inkSoft is the secondary text colour, used for section labels, summaries and the empty-list
     * message.
     */
    val inkSoft = Color(0xFF6B625A)
    val line = Color(0xFFD9CFBD)
    val violet = Color(0xFF6A4FB3)
    val violetSoft = Color(0xFFE6DEF7)
    val pink = Color(0xFFD0557A)
    val pinkSoft = Color(0xFFF8DCE4)
    val mint = Color(0xFF2F8F6B)
    val mintSoft = Color(0xFFD5EFE3)
    val tape = Color(0xFFE9D9A6)
    val butter = Color(0xFFF3D36B)
    val sky = Color(0xFF3D7DBF)
    val skySoft = Color(0xFFDAE8F6)
    val error = Color(0xFFC0392B)
    val errorSoft = Color(0xFFF7DAD6)
}

/** Night paper: dark grey-blue sheets, light ink, brighter accents. */
object PaperDark {
    /**
     * The draft-row border reads a dark flag from the sketch colours and lowers its alpha from
     * 0.42 to 0.3 when it is set; these constants carry no such flag themselves.
     */
    val paper = Color(0xFF1D1B20)
    val card = Color(0xFF29262D)
    val cardAlt = Color(0xFF332F38)
    val ink = Color(0xFFEDE6DA)
    val inkSoft = Color(0xFFB3AA9E)
    val line = Color(0xFF4A4450)
    val violet = Color(0xFFBCA7F5)
    val violetSoft = Color(0xFF3D3452)
    val pink = Color(0xFFF29AB4)
    val pinkSoft = Color(0xFF4D2F3A)
    val mint = Color(0xFF7FD3AE)
    val mintSoft = Color(0xFF27423A)
    val tape = Color(0xFF5C5238)
    val butter = Color(0xFFE5C767)
    val sky = Color(0xFF8DBBEB)
    val skySoft = Color(0xFF273A4F)
    val error = Color(0xFFF2897C)
    val errorSoft = Color(0xFF4F2A27)
}

/** Butter-yellow paper, cocoa ink, orange-brown main colour. */
object ButterLight {
    val paper = Color(0xFFFFF6D8)
    val card = Color(0xFFFFFDF2)
    val cardAlt = Color(0xFFFBEBB8)
    val ink = Color(0xFF3A2B1C)
    val inkSoft = Color(0xFF76634C)
    val line = Color(0xFFE8D59B)
    val violet = Color(0xFFB0651E)
    val violetSoft = Color(0xFFFBE1C0)
    val pink = Color(0xFFD9646A)
    val pinkSoft = Color(0xFFFADDDB)
    val mint = Color(0xFF4E8F4A)
    val mintSoft = Color(0xFFDDEFCF)
    val tape = Color(0xFFF6D879)
    val butter = Color(0xFFF4C842)
    val sky = Color(0xFF4A87B5)
    val skySoft = Color(0xFFDCEAF3)
    val error = Color(0xFFC23B2E)
    val errorSoft = Color(0xFFF9DCD5)
}

/** Lilac paper over the wallpaper, near-black ink, purple and hot pink. */
object KuromiLight {
    val paper = Color(0xFFF4EEF8)
    val card = Color(0xFFFFFBFF)
    val cardAlt = Color(0xFFEADFF2)
    val ink = Color(0xFF231C2B)
    val inkSoft = Color(0xFF655A70)
    val line = Color(0xFFD8CBE3)
    val violet = Color(0xFF6B3FA0)
    val violetSoft = Color(0xFFE5D7F4)
    val pink = Color(0xFFE0458B)
    val pinkSoft = Color(0xFFFAD6E7)
    val mint = Color(0xFF3C8C78)
    val mintSoft = Color(0xFFD5EEE7)
    val tape = Color(0xFFD9C2EC)
    val butter = Color(0xFFF0CF6E)
    val sky = Color(0xFF5A7FC4)
    val skySoft = Color(0xFFDCE4F6)
    val error = Color(0xFFC2334F)
    val errorSoft = Color(0xFFF8D7DE)
}
