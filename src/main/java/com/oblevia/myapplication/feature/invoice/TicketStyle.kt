package com.oblevia.myapplication.feature.invoice

/** 票据的手账样式：纸票（PDF）、票根（图片）、便签（其他）、档案（OFD）。 */
enum class TicketStyle { Receipt, Stub, Sticky, Archive }
