/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package com.talvidor.functionMap.registry

class FunctionMapHolder
