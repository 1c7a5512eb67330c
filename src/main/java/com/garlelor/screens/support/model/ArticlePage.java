/*
 * Immutable holder of one Article; @Keep stops code shrinking from removing or renaming it.
 */
package com.garlelor.screens.support.model;

import androidx.annotation.Keep;

@Keep
public final class ArticlePage {
	private final Article article;

	public ArticlePage(Article article) {
		this.article = article;
	}

	public final Article getArticle() {
		return article;
	}
}
