package com.valrira.hhfirstmath.activity;

/**
 * Shows a page bundled in the assets (extra jump_url, a file:///android_asset/ URL) titled by extra title.
 */
public class LoadAssetHtmlActivity extends WebDisActivity {
}
