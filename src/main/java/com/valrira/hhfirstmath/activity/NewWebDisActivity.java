package com.valrira.hhfirstmath.activity;

/**
 * Shows the web page at extra jump_url (a banner's link).
 */
public class NewWebDisActivity extends WebDisActivity {
}
