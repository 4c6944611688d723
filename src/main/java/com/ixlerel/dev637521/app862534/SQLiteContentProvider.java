/*
 * Abstract base for content providers that keeps a per-thread transaction flag.
 */
package com.ixlerel.dev637521.app862534;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> transactionActive = new ThreadLocal<Boolean>();

}
