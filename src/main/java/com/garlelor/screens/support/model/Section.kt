/*
 * Holds a support section's id and name for display.
 */
package com.garlelor.screens.support.model

import androidx.annotation.Keep

@Keep
data class Section(
    val id: Long,
    val name: String
)
