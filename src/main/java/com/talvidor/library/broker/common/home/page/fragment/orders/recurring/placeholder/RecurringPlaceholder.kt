/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.placeholder

class RecurringPlaceholder
