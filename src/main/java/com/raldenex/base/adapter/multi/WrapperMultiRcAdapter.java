package com.raldenex.base.adapter.multi;

import com.raldenex.base.adapter.base.WrapperRcAdapter;

/**
 * A list whose subclasses may return several view types from getItemViewType and pick the holder
 * for each in bridge_createViewHolder.
 */
public abstract class WrapperMultiRcAdapter<T> extends WrapperRcAdapter<T> {
}
