package com.talvidor.commonmodule.position.model;

/**
 * The header row above a group of ticker rows; its viewType picks the header view.
 */
public class GroupHeaderData extends PositionItem {
}
