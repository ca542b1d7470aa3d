/*
 * Stand-in for the data binding mapper that BaseRecyclerViewAdapterHelper (io.github.cymchad) generates in a build with data binding on,
 * written from the app's calls (com.talvidor.library.trade.DataBinderMapperImpl lists it).
 */
package com.chad.library;

/**
 * This module registers no layouts either: it answers as the base adapters' mapper does.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
