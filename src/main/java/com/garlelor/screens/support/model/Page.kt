/*
 * Holds one page of results, with optional section and article lists.
 */
package com.garlelor.screens.support.model

import androidx.annotation.Keep

@Keep
data class Page(
    val page: Int,
    val count: Int,
    val next: String,
    val sections: List<Section>?,
    val articles: List<Article>?
)
