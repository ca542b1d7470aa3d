package com.talvidor.dynamicmodule.community.wefolio.listener

/**
 * Marks the page that hosts the wefolio stock selection list.
 */
interface WefolioSelectListener
