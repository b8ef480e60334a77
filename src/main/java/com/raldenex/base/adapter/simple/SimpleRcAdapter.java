package com.raldenex.base.adapter.simple;

import com.raldenex.base.adapter.base.WrapperRcAdapter;

/**
 * A single-type list: every row comes from the same holder kind.
 */
public abstract class SimpleRcAdapter<T> extends WrapperRcAdapter<T> {
}
