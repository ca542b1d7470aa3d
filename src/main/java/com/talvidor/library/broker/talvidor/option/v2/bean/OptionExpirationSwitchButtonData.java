package com.talvidor.library.broker.talvidor.option.v2.bean;

/**
 * Switch state set when the user picks expiration dates.
 */
public class OptionExpirationSwitchButtonData extends OptionSwitchBean {
}
