package com.raldenex.base.activity;

/**
 * The web page screen opened for a URL in "h5" (agreements, ads, the /xmain/simpleweb route).
 */
public class AWebActivity extends BaseWebActivity {
}
