/*
 * Holds one support article: its id, section number, name and body text.
 */
package com.garlelor.screens.support.model

import androidx.annotation.Keep

@Keep
data class Article(
    val id: Long,
    val section: Int,
    val name: String,
    val body: String
)
